/*
 * Wires MemberDetailsActivity to its layout: the constructor looks up each bound view in source,
 * casts it into the activity's fields and sends clicks on five views to the activity's single
 * onClick method. References to the clickable views are kept in this object so unbind can detach
 * their listeners. unbind also clears the activity fields, and it may run only once.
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

public class MemberDetailsActivity_ViewBinding implements Unbinder {
  public MemberDetailsActivity target;

  public View iconView;

  public View btnView;

  public View blacklistView;

  public View complaintView;

  public View dynamicView;

  @UiThread
  public MemberDetailsActivity_ViewBinding(final MemberDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView variants throw when the id is missing from the layout, with
    // the quoted field or method name in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // The icon is both a bound field and a click target, so one lookup serves both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.card_details_icon, "field 'iconIv' and method 'onClick'");
    target.iconIv = Utils.castView(view, R.id.card_details_icon, "field 'iconIv'", ImageView.class);
    iconView = view;
    // Each listener forwards the clicked view to target.onClick, which switches on the view id to
    // pick the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.card_details_name, "field 'nameTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.card_details_code, "field 'codeTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.card_details_address, "field 'addressTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.card_details_sign, "field 'signTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_details_btn, "field 'btnTv' and method 'onClick'");
    target.btnTv = Utils.castView(view, R.id.card_details_btn, "field 'btnTv'", TextView.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The blacklist, complaint and posts views are click targets only; no activity field holds
    // them.
    view = Utils.findRequiredView(source, R.id.card_details_blacklist, "method 'onClick'");
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_details_complaint, "method 'onClick'");
    complaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_details_dynamic, "method 'onClick'");
    dynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberDetailsActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.iconIv = null;
    target.nameTv = null;
    target.codeTv = null;
    target.addressTv = null;
    target.signTv = null;
    target.btnTv = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    iconView.setOnClickListener(null);
    iconView = null;
    btnView.setOnClickListener(null);
    btnView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
    complaintView.setOnClickListener(null);
    complaintView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
  }
}
