/*
 * Connects OpenMemberActivity to its layout. The constructor fills the activity's eight view
 * fields and throws IllegalStateException on any missing or wrongly typed id. It also attaches
 * click forwarding to four buttons, all of which call target.onClick(View). unbind() undoes both
 * steps and may be called only once.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.makefriends.R;

public class OpenMemberActivity_ViewBinding implements Unbinder {
  /**
   * unbind() clears this field; a null here marks the binding as released and makes a second
   * unbind() throw.
   */
  public OpenMemberActivity target;

  /**
   * The four button views are kept here, not on the activity, so that unbind() can remove their
   * listeners.
   */
  public View backBtn;

  public View basePrivilegeBtn;

  public View superPrivilegeBtn;

  public View openBtn;

  @UiThread
  public OpenMemberActivity_ViewBinding(OpenMemberActivity target, View source) {
    this.target = target;

    View view;
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.recharge_member_avatar, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.recharge_member_name, "field 'nameTv'", TextView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.recharge_member_des, "field 'desTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.recharge_member_remark, "field 'remarkTv'", TextView.class);
    target.baseList = Utils.findRequiredViewAsType(source, R.id.open_member_base_list, "field 'baseList'", RecyclerView.class);
    target.superList = Utils.findRequiredViewAsType(source, R.id.open_member_super_list, "field 'superList'", RecyclerView.class);
    target.baseLay = Utils.findRequiredViewAsType(source, R.id.open_member_base_lay, "field 'baseLay'", CardView.class);
    target.superLay = Utils.findRequiredViewAsType(source, R.id.open_member_super_lay, "field 'superLay'", CardView.class);
    view = Utils.findRequiredView(source, R.id.recharge_member_back, "method 'onClick'");
    backBtn = view;
    // Each listener captures the activity and passes the clicked View through, so the activity's
    // onClick branches on the view id. DebouncingOnClickListener suppresses a repeated click that
    // arrives before the previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_member_base_privilege, "method 'onClick'");
    basePrivilegeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_member_super_privilege, "method 'onClick'");
    superPrivilegeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_member_btn, "method 'onClick'");
    openBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenMemberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields drops its hold on the view tree after teardown.
    target.avatarIv = null;
    target.nameTv = null;
    target.desTv = null;
    target.remarkTv = null;
    target.baseList = null;
    target.superList = null;
    target.baseLay = null;
    target.superLay = null;

    // Listeners are removed before the fields are nulled, because these fields are the only
    // references to the buttons held here.
    backBtn.setOnClickListener(null);
    backBtn = null;
    basePrivilegeBtn.setOnClickListener(null);
    basePrivilegeBtn = null;
    superPrivilegeBtn.setOnClickListener(null);
    superPrivilegeBtn = null;
    openBtn.setOnClickListener(null);
    openBtn = null;
  }
}
