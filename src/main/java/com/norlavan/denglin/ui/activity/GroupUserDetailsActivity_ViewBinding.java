/*
 * Connects the member details screen's views to its fields and routes clicks on the avatar, the
 * add button, the send button and the group_user_details_dynamic view to the activity's single
 * onClick. The group_user_details_dynamic view has no field on the activity; it is kept here only
 * so unbind can remove its listener. Each required view must exist with the expected type, or
 * construction fails.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class GroupUserDetailsActivity_ViewBinding implements Unbinder {
  /**
   * unbind clears this; null means the binding has been released.
   */
  public GroupUserDetailsActivity target;

  /**
   * Views kept only so unbind can detach their click listeners.
   */
  public View iconView;
  public View addView;
  public View sendView;
  public View dynamicView;

  @UiThread
  public GroupUserDetailsActivity_ViewBinding(GroupUserDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // The avatar is both a field and a click target, so it is looked up once, then cast for the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.group_user_details_icon, "field 'iconIv' and method 'onClick'");
    target.iconIv = Utils.castView(view, R.id.group_user_details_icon, "field 'iconIv'", ImageView.class);
    iconView = view;
    // The debouncing listener drops a click that comes right after one already handled, so a quick
    // double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameTx = Utils.findRequiredViewAsType(source, R.id.group_user_details_name, "field 'nameTx'", TextView.class);
    target.codeTx = Utils.findRequiredViewAsType(source, R.id.group_user_details_code, "field 'codeTx'", TextView.class);
    target.nicknameTx = Utils.findRequiredViewAsType(source, R.id.group_user_details_nickname, "field 'nicknameTx'", TextView.class);
    target.addressTx = Utils.findRequiredViewAsType(source, R.id.group_user_details_address, "field 'addressTx'", TextView.class);
    target.timeTx = Utils.findRequiredViewAsType(source, R.id.group_user_details_time, "field 'timeTx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_user_details_add, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.group_user_details_add, "field 'addBtn'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_user_details_send, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.group_user_details_send, "field 'sendBtn'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_user_details_dynamic, "method 'onClick'");
    dynamicView = view;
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
    GroupUserDetailsActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.iconIv = null;
    target.nameTx = null;
    target.codeTx = null;
    target.nicknameTx = null;
    target.addressTx = null;
    target.timeTx = null;
    target.addBtn = null;
    target.sendBtn = null;

    // Listeners are detached so these views no longer call into the released activity.
    iconView.setOnClickListener(null);
    iconView = null;
    addView.setOnClickListener(null);
    addView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
  }
}
