/*
 * Connects DoingsActivity's fields and click handler to the inflated layout. The constructor looks
 * up each required view by id, casts it to the field's type and stores it on the activity. Five
 * clickable views get a DebouncingOnClickListener that forwards to activity.onClick, and their
 * references are kept here so unbind can detach them. unbind may run only once and clears the
 * activity fields and those listeners.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class DoingsActivity_ViewBinding implements Unbinder {
  public DoingsActivity activity;

  /**
   * These are kept only so unbind can remove their listeners; doings_invite_btn and
   * doings_receive_btn have no matching activity field.
   */
  public View moreView;
  public View addView;
  public View inviterView;
  public View inviteBtnView;
  public View receiveBtnView;

  @UiThread
  public DoingsActivity_ViewBinding(DoingsActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType fails if the id is missing or the view has another type; the
    // description names the field in that error.
    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    activity.inviteLay = Utils.findRequiredViewAsType(source, R.id.doings_invite_lay, "field 'inviteLay'", LinearLayout.class);
    activity.inviteNumTv = Utils.findRequiredViewAsType(source, R.id.doings_invite_num, "field 'inviteNumTv'", TextView.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.doings_recyclerView, "field 'recyclerView'", RecyclerView.class);
    activity.imagerIv = Utils.findRequiredViewAsType(source, R.id.doings_imager, "field 'imagerIv'", ImageView.class);
    View view;
    // Lookup and cast are split so that one view serves both the moreTv field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.doings_invite_more, "field 'moreTv' and method 'onClick'");
    activity.moreTv = Utils.castView(view, R.id.doings_invite_more, "field 'moreTv'", TextView.class);
    moreView = view;
    // doClick passes the tapped view on, so the activity's onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doings_add, "field 'addTv' and method 'onClick'");
    activity.addTv = Utils.castView(view, R.id.doings_add, "field 'addTv'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doings_invite_inviter_btn, "field 'inviterBtn' and method 'onClick'");
    activity.inviterBtn = Utils.castView(view, R.id.doings_invite_inviter_btn, "field 'inviterBtn'", TextView.class);
    inviterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doings_invite_btn, "method 'onClick'");
    inviteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doings_receive_btn, "method 'onClick'");
    receiveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DoingsActivity activity = this.activity;
    // A second unbind throws because the first call sets activity to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.mTitleBar = null;
    activity.inviteLay = null;
    activity.inviteNumTv = null;
    activity.recyclerView = null;
    activity.imagerIv = null;
    activity.moreTv = null;
    activity.addTv = null;
    activity.inviterBtn = null;
    // Each listener is removed before its reference is dropped, so the views no longer hold the
    // activity.
    moreView.setOnClickListener(null);
    moreView = null;
    addView.setOnClickListener(null);
    addView = null;
    inviterView.setOnClickListener(null);
    inviterView = null;
    inviteBtnView.setOnClickListener(null);
    inviteBtnView = null;
    receiveBtnView.setOnClickListener(null);
    receiveBtnView = null;
  }
}
