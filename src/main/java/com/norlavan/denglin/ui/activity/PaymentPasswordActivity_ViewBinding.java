/*
 * Butter Knife binding for PaymentPasswordActivity. The constructor looks up each required view by
 * id, stores it in the activity's fields, and routes taps on the send-SMS and submit buttons to
 * onClick through debouncing listeners. unbind clears the fields and detaches both listeners, and
 * throws if it is called twice.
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

public class PaymentPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value means the bindings are already released.
     */
    public PaymentPasswordActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners; the submit button has
     * no field in the activity.
     */
    public View sendSmsView;
    public View submitView;

    @UiThread
    public PaymentPasswordActivity_ViewBinding(final PaymentPasswordActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.passwordEd1 = Utils.findRequiredViewAsType(source, R.id.payment_password1, "field 'passwordEd1'", EditText.class);
        target.passwordEd2 = Utils.findRequiredViewAsType(source, R.id.payment_password2, "field 'passwordEd2'", EditText.class);
        target.codeEd = Utils.findRequiredViewAsType(source, R.id.payment_password_edit_code, "field 'codeEd'", EditText.class);
        // The subtitle is bound here, although the activity shown never uses it.
        target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.payment_password_subtitle, "field 'subTitleTv'", TextView.class);
        // One lookup gives both the sendSmsTv field and the click target, so the error description
        // names both uses.
        View view = Utils.findRequiredView(source, R.id.payment_password_send_sms, "field 'sendSmsTv' and method 'onClick'");
        target.sendSmsTv = Utils.castView(view, R.id.payment_password_send_sms, "field 'sendSmsTv'", TextView.class);
        sendSmsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.payment_password_btn, "method 'onClick'");
        submitView = view;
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
        PaymentPasswordActivity target = this.target;
        // Nulling target after the check makes a repeat unbind fail at once instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.passwordEd1 = null;
        target.passwordEd2 = null;
        target.codeEd = null;
        target.subTitleTv = null;
        target.sendSmsTv = null;

        // Detaching the listeners removes the views' references to the activity once it is
        // unbound.
        sendSmsView.setOnClickListener(null);
        sendSmsView = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
