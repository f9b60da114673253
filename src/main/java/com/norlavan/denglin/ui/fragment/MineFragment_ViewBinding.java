/*
 * Binds MineFragment's header views and menu rows to an inflated layout and routes their clicks to
 * the fragment. The constructor looks up each required view in source by id. It stores the icon
 * and three text views in the fragment's fields. Twelve views get a debouncing listener that calls
 * the same target.onClick. Each clickable view is also kept in a field here, so that unbind can
 * later detach its listener. The constructor must run before any click can arrive, and unbind may
 * run only once, because a second call finds target cleared and throws.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses null here as its "already unbound"
   * marker.
   */
  public MineFragment target;

  /**
   * Held only so unbind can remove this view's listener; the same view is also cast into
   * target.iconIv.
   */
  public View iconView;

  public View personalDataView;

  public View settingView;

  public View helpView;

  public View qrcodeView;

  public View certificationView;

  public View walletView;

  public View integralView;

  public View materialView;

  public View shareView;

  public View toolView;

  public View addressManagerView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws rather than returning null when the id is missing from source, and
    // the description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.mine_icon, "field 'iconIv' and method 'onClick'");
    // castView checks that the view found above is an ImageView, so one lookup serves both the
    // field binding and the click binding.
    target.iconIv = Utils.castView(view, R.id.mine_icon, "field 'iconIv'", ImageView.class);
    iconView = view;
    // Every listener in this constructor forwards to the one target.onClick, so the fragment must
    // tell rows apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These text views get no click handling, so no binder field keeps them for unbind.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.mine_address, "field 'addressTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.mine_sign, "field 'signTv'", TextView.class);
    // This row and the ones after it get click handling only; the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.mine_personal_data, "method 'onClick'");
    personalDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_help, "method 'onClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_qrcode, "method 'onClick'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_certification, "method 'onClick'");
    certificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_wallet, "method 'onClick'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_integral, "method 'onClick'");
    integralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_material, "method 'onClick'");
    materialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_share, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_tool, "method 'onClick'");
    toolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_address_manager, "method 'onClick'");
    addressManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Reverses the constructor: it clears the fragment's view fields and detaches and forgets every
   * listener added there.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call fails at the check above instead of
    // touching fields that are already null.
    this.target = null;

    // Nulling these fields keeps the fragment from holding views after its layout is gone.
    target.iconIv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.signTv = null;

    // The anonymous listeners capture target, so they are removed to stop the views from keeping
    // the fragment reachable.
    iconView.setOnClickListener(null);
    iconView = null;
    personalDataView.setOnClickListener(null);
    personalDataView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    certificationView.setOnClickListener(null);
    certificationView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    integralView.setOnClickListener(null);
    integralView = null;
    materialView.setOnClickListener(null);
    materialView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    toolView.setOnClickListener(null);
    toolView = null;
    addressManagerView.setOnClickListener(null);
    addressManagerView = null;
  }
}
