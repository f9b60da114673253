/*
 * Connects the order-submission screen's layout to a SubmitOrdersActivity. The constructor looks
 * up each required view by id, stores it in the activity's fields and attaches click listeners to
 * eleven views. Seven of those listeners forward to target.onClick and four forward to
 * target.onClickCalculate. unbind() reverses this: it nulls every field it filled, detaches each
 * listener and drops its own references. The constructor must run before the activity touches any
 * bound field, and unbind() may run only once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

/**
 * Holds the bound activity plus the eleven clickable views, so that unbind() can later detach
 * their listeners.
 */
public class SubmitOrdersActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() treats null as "already unbound" and
     * throws.
     */
    public SubmitOrdersActivity target;

    /**
     * openView, addressView and distanceView are the same objects as openIv, addressLay and
     * distanceLay on the activity. The other eight clickable views have no activity field, so
     * these fields are the only references kept to them.
     */
    public View openView;
    public View addressView;
    public View distanceView;
    public View submitView;
    public View balanceView;
    public View wechatView;
    public View alipayView;
    public View amountNumberAddView;
    public View amountNumberReduceView;
    public View amountReduceView;
    public View amountAddView;

    /**
     * Each findRequired* call throws if the id is absent from source or the view has the wrong
     * type, and the quoted description names the field or method in the error message. Binding
     * either completes fully or fails at the first missing view.
     */
    @UiThread
    public SubmitOrdersActivity_ViewBinding(final SubmitOrdersActivity target, View source) {
        this.target = target;

        // Reused for every view that needs a listener, so one lookup serves both the cast into the
        // activity field and the listener wiring.
        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.priceTv = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_price, "field 'priceTv'", TextView.class);
        target.currentPriceTv = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_current_price, "field 'currentPriceTv'", TextView.class);
        // Found as a plain View first, then cast, because the same view also gets a click
        // listener; the description string covers both uses.
        view = Utils.findRequiredView(source, R.id.submit_order_bounty_open, "field 'openIv' and method 'onClick'");
        target.openIv = Utils.castView(view, R.id.submit_order_bounty_open, "field 'openIv'", ImageView.class);
        openView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a quick double tap calls onClick only once. The anonymous listener captures
        // target, which keeps the activity reachable from this view until unbind() removes the
        // listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // link1 and link2 are declared as plain View, so no type check or cast is needed.
        target.link1 = Utils.findRequiredView(source, R.id.submit_order_bounty_link1, "field 'link1'");
        target.link2 = Utils.findRequiredView(source, R.id.submit_order_bounty_link2, "field 'link2'");
        target.amountNumberLay = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_amount_number_lay, "field 'amountNumberLay'", LinearLayout.class);
        target.amountLay = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_amount_lay, "field 'amountLay'", LinearLayout.class);
        target.openLay = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_open_lay, "field 'openLay'", LinearLayout.class);
        target.amountNumberEd = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_amount_number, "field 'amountNumberEd'", EditText.class);
        target.amountEd = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_amount, "field 'amountEd'", EditText.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_title, "field 'titleTv'", TextView.class);
        target.subtitleTv = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_subtitle, "field 'subtitleTv'", TextView.class);
        target.commissionTv = Utils.findRequiredViewAsType(source, R.id.submit_order_commission, "field 'commissionTv'", TextView.class);
        target.dayTv = Utils.findRequiredViewAsType(source, R.id.submit_order_bounty_tv1, "field 'dayTv'", TextView.class);
        target.balanceIv = Utils.findRequiredViewAsType(source, R.id.cashier_balance_iv, "field 'balanceIv'", ImageView.class);
        target.alipayIv = Utils.findRequiredViewAsType(source, R.id.cashier_alipay_iv, "field 'alipayIv'", ImageView.class);
        target.wechatIv = Utils.findRequiredViewAsType(source, R.id.cashier_wechat_iv, "field 'wechatIv'", ImageView.class);
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.cashier_balance_tv, "field 'balanceTv'", TextView.class);
        target.typeLay = Utils.findRequiredViewAsType(source, R.id.submit_order_type_lay, "field 'typeLay'", LinearLayout.class);
        // Like the open button, this view is both an activity field and a click target, using the
        // same find-then-cast pattern.
        view = Utils.findRequiredView(source, R.id.submit_order_address_lay, "field 'addressLay' and method 'onClick'");
        target.addressLay = Utils.castView(view, R.id.submit_order_address_lay, "field 'addressLay'", LinearLayout.class);
        addressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.submit_order_address, "field 'addressTv'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.submit_order_radio, "field 'radioGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.submit_order_distance_lay, "field 'distanceLay' and method 'onClick'");
        target.distanceLay = Utils.castView(view, R.id.submit_order_distance_lay, "field 'distanceLay'", LinearLayout.class);
        distanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.distanceTv = Utils.findRequiredViewAsType(source, R.id.submit_order_distance, "field 'distanceTv'", TextView.class);
        // The submit button has no field on the activity; it is only looked up to attach the
        // onClick listener.
        view = Utils.findRequiredView(source, R.id.submit_order_bounty_btn, "method 'onClick'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The balance, WeChat and Alipay rows all forward to the same onClick as the other
        // buttons. The handler receives the clicked view, so it can tell the rows apart.
        view = Utils.findRequiredView(source, R.id.cashier_balance_lay, "method 'onClick'");
        balanceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cashier_wechat_lay, "method 'onClick'");
        wechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cashier_alipay_lay, "method 'onClick'");
        alipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The four add and reduce buttons go to a separate handler, onClickCalculate, rather than
        // onClick.
        view = Utils.findRequiredView(source, R.id.submit_order_bounty_amount_number_add, "method 'onClickCalculate'");
        amountNumberAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCalculate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_order_bounty_amount_number_reduce, "method 'onClickCalculate'");
        amountNumberReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCalculate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_order_bounty_amount_reduce, "method 'onClickCalculate'");
        amountReduceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCalculate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_order_bounty_amount_add, "method 'onClickCalculate'");
        amountAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCalculate(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitOrdersActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a second call hits the null check and throws instead of
        // clearing twice.
        this.target = null;

        // After this block, any activity code that reads these fields gets null, so views must not
        // be used after unbinding.
        target.mTitleBar = null;
        target.recyclerView = null;
        target.priceTv = null;
        target.currentPriceTv = null;
        target.openIv = null;
        target.link1 = null;
        target.link2 = null;
        target.amountNumberLay = null;
        target.amountLay = null;
        target.openLay = null;
        target.amountNumberEd = null;
        target.amountEd = null;
        target.titleTv = null;
        target.subtitleTv = null;
        target.commissionTv = null;
        target.dayTv = null;
        target.balanceIv = null;
        target.alipayIv = null;
        target.wechatIv = null;
        target.balanceTv = null;
        target.typeLay = null;
        target.addressLay = null;
        target.addressTv = null;
        target.radioGroup = null;
        target.distanceLay = null;
        target.distanceTv = null;

        // Removing each listener breaks the view-to-activity reference held by the captured
        // target. Nulling the field then releases the view itself.
        openView.setOnClickListener(null);
        openView = null;
        addressView.setOnClickListener(null);
        addressView = null;
        distanceView.setOnClickListener(null);
        distanceView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        balanceView.setOnClickListener(null);
        balanceView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        alipayView.setOnClickListener(null);
        alipayView = null;
        amountNumberAddView.setOnClickListener(null);
        amountNumberAddView = null;
        amountNumberReduceView.setOnClickListener(null);
        amountNumberReduceView = null;
        amountReduceView.setOnClickListener(null);
        amountReduceView = null;
        amountAddView.setOnClickListener(null);
        amountAddView = null;
    }
}
