/*
 * Butter Knife binding for PayResultActivity. The constructor looks up each required view by id,
 * stores it in the activity's fields, and routes taps on the share and back buttons to the
 * activity's onClick through debouncing listeners. unbind reverses this: it clears the fields and
 * detaches both listeners. A second unbind throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class PayResultActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    public PayResultActivity target;

    /**
     * Both clickable views are kept so unbind can remove their listeners; the back button has no
     * field in the activity.
     */
    public View shareView;
    public View backView;

    @UiThread
    public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.pay_result_status, "field 'statusTv'", TextView.class);
        target.msgTv = Utils.findRequiredViewAsType(source, R.id.pay_result_msg, "field 'msgTv'", TextView.class);
        target.orderTv = Utils.findRequiredViewAsType(source, R.id.pay_result_order, "field 'orderTv'", TextView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.pay_result_type, "field 'typeTv'", TextView.class);
        target.amountTv = Utils.findRequiredViewAsType(source, R.id.pay_result_amount, "field 'amountTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.pay_result_time, "field 'timeTv'", TextView.class);
        target.btnLay = Utils.findRequiredViewAsType(source, R.id.pay_result_btn_lay, "field 'btnLay'", LinearLayout.class);
        // One lookup serves both the shareBtn field and the click listener, so the description
        // names both uses for the error message when the view is missing.
        View view = Utils.findRequiredView(source, R.id.pay_result_share, "field 'shareBtn' and method 'onClick'");
        target.shareBtn = Utils.castView(view, R.id.pay_result_share, "field 'shareBtn'", TextView.class);
        shareView = view;
        // DebouncingOnClickListener swallows a second tap that arrives before the first has been
        // handled, on top of the activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pay_result_back_btn, "method 'onClick'");
        backView = view;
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
        PayResultActivity target = this.target;
        // Checking and nulling target first makes a repeat call fail instead of touching views
        // that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.statusTv = null;
        target.msgTv = null;
        target.orderTv = null;
        target.typeTv = null;
        target.amountTv = null;
        target.timeTv = null;
        target.btnLay = null;
        target.shareBtn = null;

        // Removing the listener drops the view's reference to the activity before the stored view
        // is cleared.
        shareView.setOnClickListener(null);
        shareView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
