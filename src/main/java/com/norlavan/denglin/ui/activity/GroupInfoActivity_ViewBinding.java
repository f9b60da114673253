/*
 * Connects GroupInfoActivity's fields and clicks to its layout. Six views are stored in the
 * activity's fields. The send button and the QR-code row each get a debouncing listener that calls
 * the activity's onClick, which tells them apart by view id. Both clickable views are kept here so
 * unbind can detach their listeners after clearing the fields. A second unbind throws.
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

public class GroupInfoActivity_ViewBinding implements Unbinder {
  public GroupInfoActivity target;

  public View sendView;

  public View qrcodeView;

  @UiThread
  public GroupInfoActivity_ViewBinding(final GroupInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.group_details_icon, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.group_details_name, "field 'nameTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.group_details_code, "field 'remarkTv'", TextView.class);
    target.announTv = Utils.findRequiredViewAsType(source, R.id.group_details_announ, "field 'announTv'", TextView.class);
    // The send button is both a field and a click target. It is found once as a View, kept for its
    // listener, and then cast to TextView for sendTv.
    view = Utils.findRequiredView(source, R.id.group_details_send, "field 'sendTv' and method 'onClick'");
    target.sendTv = Utils.castView(view, R.id.group_details_send, "field 'sendTv'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The QR row is only a click target, so it is kept here for unbind but not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.group_details_qrcode_lay, "method 'onClick'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.iconIv = null;
    target.nameTv = null;
    target.remarkTv = null;
    target.announTv = null;
    target.sendTv = null;

    sendView.setOnClickListener(null);
    sendView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
  }
}
