/*
 * Connects OrderDetailsActivity's eight view fields to the views with matching ids in the source
 * view, checking each cast, and clears them all on unbind. The order id field is bound as an
 * EditText, so the view under order_details_id must be one. A missing id or a different type makes
 * the constructor throw, and the message names the field.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after the first unbind, which is how a second call is detected.
     */
    public OrderDetailsActivity target;

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        // The type checked here must match the EditText declared on the activity field.
        target.orderIdTv = Utils.findRequiredViewAsType(source, R.id.order_details_id, "field 'orderIdTv'", EditText.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.order_details_status, "field 'statusTv'", TextView.class);
        target.infoLay = Utils.findRequiredViewAsType(source, R.id.order_details_info_lay, "field 'infoLay'", LinearLayout.class);
        target.payTypeTv = Utils.findRequiredViewAsType(source, R.id.order_details_pay_type, "field 'payTypeTv'", TextView.class);
        target.payTimeTv = Utils.findRequiredViewAsType(source, R.id.order_details_pay_time, "field 'payTimeTv'", TextView.class);
        target.orderTimeTv = Utils.findRequiredViewAsType(source, R.id.order_details_time, "field 'orderTimeTv'", TextView.class);
        target.amountTv = Utils.findRequiredViewAsType(source, R.id.order_details_amount, "field 'amountTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailsActivity target = this.target;
        // A repeated unbind throws rather than nulling the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.orderIdTv = null;
        target.statusTv = null;
        target.infoLay = null;
        target.payTypeTv = null;
        target.payTimeTv = null;
        target.orderTimeTv = null;
        target.amountTv = null;
    }
}
