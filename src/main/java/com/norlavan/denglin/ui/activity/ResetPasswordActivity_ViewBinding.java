/*
 * Binds the reset-password layout to ResetPasswordActivity: the constructor looks up each view by
 * id, stores it in the activity's fields, and attaches click listeners that forward to
 * target.onClick. unbind reverses this by nulling the activity's view fields and removing both
 * listeners. It can run only once per binding, because a second call finds target already null and
 * throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the binding as already cleared.
   */
  public ResetPasswordActivity target;

  /**
   * Kept so unbind can detach the listener from the send-SMS view.
   */
  public View viewSendSms;

  public View viewResetButton;

  @UiThread
  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.editPsd = Utils.findRequiredViewAsType(source, R.id.reset_password_edit_psd, "field 'editPsd'", EditText.class);
    target.editPsdVer = Utils.findRequiredViewAsType(source, R.id.reset_password_psd_ver, "field 'editPsdVer'", EditText.class);
    target.codeEd = Utils.findRequiredViewAsType(source, R.id.reset_password_edit_code, "field 'codeEd'", EditText.class);
    // A single lookup serves both the sendSmsTv field and its click listener, so the message names
    // both in case the view is missing.
    view = Utils.findRequiredView(source, R.id.reset_password_send_sms, "field 'sendSmsTv' and method 'onClick'");
    target.sendSmsTv = Utils.castView(view, R.id.reset_password_send_sms, "field 'sendSmsTv'", TextView.class);
    viewSendSms = view;
    // DebouncingOnClickListener hands each click to doClick, which passes it on to the activity's
    // shared onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.smsLayout = Utils.findRequiredViewAsType(source, R.id.reset_password_sms_layout, "field 'smsLayout'", LinearLayout.class);
    // The reset button has no field in the activity; it is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.reset_password_btn, "method 'onClick'");
    viewResetButton = view;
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
    ResetPasswordActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.editPsd = null;
    target.editPsdVer = null;
    target.codeEd = null;
    target.sendSmsTv = null;
    target.smsLayout = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    viewSendSms.setOnClickListener(null);
    viewSendSms = null;
    viewResetButton.setOnClickListener(null);
    viewResetButton = null;
  }
}
