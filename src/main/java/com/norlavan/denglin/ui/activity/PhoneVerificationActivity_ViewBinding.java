/*
 * Looks up the views of PhoneVerificationActivity, stores them in its fields, and routes clicks on
 * the send and verify views to its onClick through DebouncingOnClickListener; unbind reverses all
 * of this. Each lookup is required and fails on a missing id, so the layout must already be
 * inflated with every bound id present.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class PhoneVerificationActivity_ViewBinding implements Unbinder {
  public PhoneVerificationActivity target;

  /**
   * Kept so that unbind can remove the listener; the verify button has no field in the activity,
   * so viewVerifyBtn is its only stored reference.
   */
  public View viewSendSms;

  public View viewVerifyBtn;

  @UiThread
  public PhoneVerificationActivity_ViewBinding(PhoneVerificationActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.register_edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.phone_verification_edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_verification_send_sms, "field 'sendSmsTx' and method 'onClick'");
    target.sendSmsTx = Utils.castView(view, R.id.phone_verification_send_sms, "field 'sendSmsTx'", TextView.class);
    viewSendSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_verification_btn, "method 'onClick'");
    viewVerifyBtn = view;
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
    PhoneVerificationActivity target = this.target;
    // A second unbind call throws because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.editPhone = null;
    target.editCode = null;
    target.sendSmsTx = null;

    // Removing the listeners drops the anonymous classes holding target, so the views no longer
    // reference the activity.
    viewSendSms.setOnClickListener(null);
    viewSendSms = null;
    viewVerifyBtn.setOnClickListener(null);
    viewVerifyBtn = null;
  }
}
