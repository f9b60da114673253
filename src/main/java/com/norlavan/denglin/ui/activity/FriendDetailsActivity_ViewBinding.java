/*
 * Wires FriendDetailsActivity to its layout. The constructor looks up each required view by id in
 * the given root and assigns it to the activity's public field. It also attaches a
 * DebouncingOnClickListener that forwards to onClick on six views. Those six views are kept so
 * that unbind can detach the listeners and null every field, after which a second unbind throws.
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

public class FriendDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  public FriendDetailsActivity target;

  /**
   * Clickable views are held here only so unbind can clear their listeners.
   */
  public View addView;

  public View sendView;

  public View asteriskView;

  public View remarkLayView;

  public View dynamicView;

  public View dynamicPermissionsLayView;

  @UiThread
  public FriendDetailsActivity_ViewBinding(final FriendDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted field name is part of the error reported when a required view is missing or has
    // the wrong type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.user_info_icon, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'nameTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.user_info_code, "field 'codeTv'", TextView.class);
    target.remarkTv = Utils.findRequiredViewAsType(source, R.id.user_info_remark, "field 'remarkTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.user_info_address, "field 'addressTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.user_info_sign, "field 'signTv'", TextView.class);
    target.sourceTv = Utils.findRequiredViewAsType(source, R.id.user_info_source, "field 'sourceTv'", TextView.class);
    // Views that are both a field and a click source are looked up once, cast for the field, then
    // stored for unbind.
    view = Utils.findRequiredView(source, R.id.user_info_add, "field 'addTv' and method 'onClick'");
    target.addTv = Utils.castView(view, R.id.user_info_add, "field 'addTv'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_send, "field 'sendTv' and method 'onClick'");
    target.sendTv = Utils.castView(view, R.id.user_info_send, "field 'sendTv'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.permissionsTv = Utils.findRequiredViewAsType(source, R.id.user_info_dynamic_permissions, "field 'permissionsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_asterisk, "field 'asteriskIv' and method 'onClick'");
    target.asteriskIv = Utils.castView(view, R.id.user_info_asterisk, "field 'asteriskIv'", ImageView.class);
    asteriskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three layout views only route clicks and are not stored in activity fields.
    view = Utils.findRequiredView(source, R.id.user_info_remark_lay, "method 'onClick'");
    remarkLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_dynamic, "method 'onClick'");
    dynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_dynamic_permissions_lay, "method 'onClick'");
    dynamicPermissionsLayView = view;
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
    FriendDetailsActivity target = this.target;
    // Throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.iconIv = null;
    target.nameTv = null;
    target.codeTv = null;
    target.remarkTv = null;
    target.addressTv = null;
    target.signTv = null;
    target.sourceTv = null;
    target.addTv = null;
    target.sendTv = null;
    target.permissionsTv = null;
    target.asteriskIv = null;

    // Listeners are detached so the views no longer call into the unbound activity.
    addView.setOnClickListener(null);
    addView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    asteriskView.setOnClickListener(null);
    asteriskView = null;
    remarkLayView.setOnClickListener(null);
    remarkLayView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    dynamicPermissionsLayView.setOnClickListener(null);
    dynamicPermissionsLayView = null;
  }
}
