/*
 * Binds LoginActivity's views and its click handler. The constructor looks up each required view
 * in source, casts it into the activity's fields, and attaches a DebouncingOnClickListener that
 * forwards to target.onClick. It also keeps its own reference to every clickable view so that
 * unbind can detach their listeners. unbind nulls the activity's view fields and these references,
 * and it can run only once, because a second call finds target already null and throws
 * IllegalStateException.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

/**
 * Each View field holds a view that received a forwarding listener. This includes login_btn,
 * login_agreement and login_policy, which have no matching field on the activity.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View switchIv;

  public View sendSmsView;

  public View smsView;

  public View resetView;

  public View registerView;

  public View agreeSwitchView;

  public View loginView;

  public View agreementView;

  public View policyView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call for views that only need a field; the
    // description string names the field in the error raised when the view is missing.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.login_edit_phone, "field 'editPhone'", EditText.class);
    target.editPsd = Utils.findRequiredViewAsType(source, R.id.login_edit_psd, "field 'editPsd'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.login_edit_code, "field 'editCode'", EditText.class);
    // Views that are both fields and click targets are first found as a plain View, then cast into
    // the activity field, and the uncast reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_switch, "field 'switchIv' and method 'onClick'");
    target.switchIv = Utils.castView(view, R.id.login_switch, "field 'switchIv'", ImageView.class);
    switchIv = view;
    // Every listener calls the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_send_sms, "field 'sendSmsTx' and method 'onClick'");
    target.sendSmsTx = Utils.castView(view, R.id.login_send_sms, "field 'sendSmsTx'", TextView.class);
    sendSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_sms, "field 'smsTx' and method 'onClick'");
    target.smsTx = Utils.castView(view, R.id.login_sms, "field 'smsTx'", TextView.class);
    smsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_reset, "field 'resetTx' and method 'onClick'");
    target.resetTx = Utils.castView(view, R.id.login_reset, "field 'resetTx'", TextView.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "field 'registerTx' and method 'onClick'");
    target.registerTx = Utils.castView(view, R.id.login_register, "field 'registerTx'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two layouts are fields only and get no listener.
    target.psdLayout = Utils.findRequiredViewAsType(source, R.id.login_psd_layout, "field 'psdLayout'", LinearLayout.class);
    target.smsLayout = Utils.findRequiredViewAsType(source, R.id.login_sms_layout, "field 'smsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_agree_switch_icon, "field 'switchAgreeIv' and method 'onClick'");
    target.switchAgreeIv = Utils.castView(view, R.id.login_agree_switch_icon, "field 'switchAgreeIv'", ImageView.class);
    agreeSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // login_btn, login_agreement and login_policy are click targets only: no activity field is
    // set, just the reference that unbind uses.
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement, "method 'onClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_policy, "method 'onClick'");
    policyView = view;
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
    LoginActivity target = this.target;
    // Copying target to a local and clearing the field first makes a second unbind fail at once
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer point at views after unbinding.
    target.mTitleBar = null;
    target.editPhone = null;
    target.editPsd = null;
    target.editCode = null;
    target.switchIv = null;
    target.sendSmsTx = null;
    target.smsTx = null;
    target.resetTx = null;
    target.registerTx = null;
    target.psdLayout = null;
    target.smsLayout = null;
    target.switchAgreeIv = null;

    // Each listener is detached before its reference is dropped, so clicking these views can no
    // longer reach onClick on the activity.
    switchIv.setOnClickListener(null);
    switchIv = null;
    sendSmsView.setOnClickListener(null);
    sendSmsView = null;
    smsView.setOnClickListener(null);
    smsView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    agreeSwitchView.setOnClickListener(null);
    agreeSwitchView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    policyView.setOnClickListener(null);
    policyView = null;
  }
}
