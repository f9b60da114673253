/*
 * Binds BillDetailsActivity's view fields from the inflated layout and forwards clicks on the info
 * and question views to its onClick. unbind clears the fields and listeners and may run only once.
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

public class BillDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    public BillDetailsActivity target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    public View infoView;
    public View confuseView;

    @UiThread
    public BillDetailsActivity_ViewBinding(final BillDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with a message naming the field if the id is absent or the
        // view is of another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.bill_details_icon, "field 'iconIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.bill_details_title, "field 'titleTv'", TextView.class);
        target.amountTv = Utils.findRequiredViewAsType(source, R.id.bill_details_amount, "field 'amountTv'", TextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.bill_details_status, "field 'statusTv'", TextView.class);
        target.payPyteTv = Utils.findRequiredViewAsType(source, R.id.bill_details_pay_type, "field 'payPyteTv'", TextView.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.bill_details_date, "field 'dateTv'", TextView.class);
        target.numberTv = Utils.findRequiredViewAsType(source, R.id.bill_details_number, "field 'numberTv'", TextView.class);
        target.remarkTv = Utils.findRequiredViewAsType(source, R.id.bill_details_remark, "field 'remarkTv'", TextView.class);
        // The info view is both a field and a click target. It is looked up once, cast to TextView
        // for infoTv, and the same view gets the listener.
        view = Utils.findRequiredView(source, R.id.bill_details_info, "field 'infoTv' and method 'onClick'");
        target.infoTv = Utils.castView(view, R.id.bill_details_info, "field 'infoTv'", TextView.class);
        infoView = view;
        // DebouncingOnClickListener filters rapid repeats before forwarding; onClick then branches
        // on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The question view is only wired for clicks and never stored on the activity.
        view = Utils.findRequiredView(source, R.id.bill_details_confuse, "method 'onClick'");
        confuseView = view;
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
        BillDetailsActivity target = this.target;
        // Calling unbind twice throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.iconIv = null;
        target.titleTv = null;
        target.amountTv = null;
        target.statusTv = null;
        target.payPyteTv = null;
        target.dateTv = null;
        target.numberTv = null;
        target.remarkTv = null;
        target.infoTv = null;

        // Listeners come off before the views are released, so no click reaches the cleared
        // activity.
        infoView.setOnClickListener(null);
        infoView = null;
        confuseView.setOnClickListener(null);
        confuseView = null;
    }
}
