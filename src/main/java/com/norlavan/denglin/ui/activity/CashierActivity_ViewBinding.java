/*
 * Wires CashierActivity's annotated view fields and its four click targets to the inflated layout,
 * and undoes that in unbind. The constructor assigns each required view to the target. For the pay
 * button and the three payment rows it installs a DebouncingOnClickListener that forwards to
 * target.onClick, and it keeps each clickable view in a field so unbind can detach its listener. A
 * missing id makes the constructor throw, so the screen is never partly bound.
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

public class CashierActivity_ViewBinding implements Unbinder {
    public CashierActivity target;

    /**
     * Held only so unbind can remove the listeners; the target has no fields for these views.
     */
    public View cashierBtnView;
    public View balanceLayView;
    public View alipayLayView;
    public View wechatLayView;

    @UiThread
    public CashierActivity_ViewBinding(CashierActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.cashier_name, "field 'nameTv'", TextView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.cashier_price, "field 'priceTv'", TextView.class);
        target.balanceIv = Utils.findRequiredViewAsType(source, R.id.cashier_balance_iv, "field 'balanceIv'", ImageView.class);
        target.alipayIv = Utils.findRequiredViewAsType(source, R.id.cashier_alipay_iv, "field 'alipayIv'", ImageView.class);
        target.wechatIv = Utils.findRequiredViewAsType(source, R.id.cashier_wechat_iv, "field 'wechatIv'", ImageView.class);
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.cashier_balance_tv, "field 'balanceTv'", TextView.class);
        // The description names the method rather than a field, so the error for a missing view
        // points at onClick.
        view = Utils.findRequiredView(source, R.id.cashier_btn, "method 'onClick'");
        cashierBtnView = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still pending, and that state is shared across all such listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four views route to the same method, which tells them apart by view id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cashier_balance_lay, "method 'onClick'");
        balanceLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cashier_alipay_lay, "method 'onClick'");
        alipayLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cashier_wechat_lay, "method 'onClick'");
        wechatLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CashierActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a second unbind is stopped by the exception above.
        this.target = null;

        target.mTitleBar = null;
        target.nameTv = null;
        target.priceTv = null;
        target.balanceIv = null;
        target.alipayIv = null;
        target.wechatIv = null;
        target.balanceTv = null;

        // Listeners are removed before the view references are dropped, so the views stop calling
        // back into the activity after unbind.
        cashierBtnView.setOnClickListener(null);
        cashierBtnView = null;
        balanceLayView.setOnClickListener(null);
        balanceLayView = null;
        alipayLayView.setOnClickListener(null);
        alipayLayView = null;
        wechatLayView.setOnClickListener(null);
        wechatLayView = null;
    }
}
