/*
 * Connects WalletActivity to its inflated layout. The constructor looks up the four labels by id
 * and stores them in the activity's fields. It then finds each of the eight clickable views, keeps
 * it in a field and gives it a DebouncingOnClickListener that forwards to target.onClick. unbind
 * reverses this by clearing the activity's fields and every listener, and it may run only once. An
 * id missing from the layout makes the required-view lookups throw while the constructor runs,
 * with the field or method named in the message.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class WalletActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, and that is how a second unbind is
     * detected.
     */
    public WalletActivity target;

    /**
     * Each clickable view is kept so unbind can detach its listener without searching the layout
     * again.
     */
    public View backView;

    public View withdrawView;

    public View rechargeView;

    public View billedView;

    public View unbilledView;

    public View paymentPasswordView;

    public View safetySettingView;

    public View bindWechatView;

    /**
     * Must run on the UI thread; source is the root view in which every id is looked up.
     */
    @UiThread
    public WalletActivity_ViewBinding(final WalletActivity target, View source) {
        this.target = target;

        // Holds each clickable view briefly before it is copied into its own field.
        View view;
        // findRequiredViewAsType both finds and casts the view. The quoted string only labels the
        // error when the view is absent or of another type.
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.wallet_balance, "field 'balanceTv'", TextView.class);
        target.paymentPasswordTv = Utils.findRequiredViewAsType(source, R.id.wallet_payment_password_tv, "field 'paymentPasswordTv'", TextView.class);
        target.safetySettingTv = Utils.findRequiredViewAsType(source, R.id.wallet_safety_setting_tv, "field 'safetySettingTv'", TextView.class);
        target.unbilledTv = Utils.findRequiredViewAsType(source, R.id.wallet_unbilled_tv, "field 'unbilledTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.wallet_back, "method 'onClick'");
        backView = view;
        // The debouncing listener filters rapid repeat clicks, then doClick hands the view to the
        // activity's single onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The same pattern repeats for each remaining id, and onClick tells the views apart by id.
        view = Utils.findRequiredView(source, R.id.wallet_withdraw, "method 'onClick'");
        withdrawView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wallet_recharge, "method 'onClick'");
        rechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wallet_billed, "method 'onClick'");
        billedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wallet_unbilled, "method 'onClick'");
        unbilledView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wallet_payment_password, "method 'onClick'");
        paymentPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wallet_safety_setting, "method 'onClick'");
        safetySettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wallet_bind_wechat, "method 'onClick'");
        bindWechatView = view;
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
        WalletActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Set to null before anything is released, so the binding counts as unbound from here on.
        this.target = null;

        // Clearing the activity's fields drops its references to the bound views.
        target.balanceTv = null;
        target.paymentPasswordTv = null;
        target.safetySettingTv = null;
        target.unbilledTv = null;

        // Each listener is removed before its field is cleared, so the view no longer holds a
        // callback into the activity.
        backView.setOnClickListener(null);
        backView = null;
        withdrawView.setOnClickListener(null);
        withdrawView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        billedView.setOnClickListener(null);
        billedView = null;
        unbilledView.setOnClickListener(null);
        unbilledView = null;
        paymentPasswordView.setOnClickListener(null);
        paymentPasswordView = null;
        safetySettingView.setOnClickListener(null);
        safetySettingView = null;
        bindWechatView.setOnClickListener(null);
        bindWechatView = null;
    }
}
