/*
 * Shows the details of one bill passed in the "bean" extra and offers two follow-ups: raising a
 * question about it or opening the order it belongs to. initView binds the title bar, reads the
 * bill and fills the views once. onClick opens BillConfuseActivity with the same bill, or
 * OrderDetailsActivity with the bill's order id.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.BillBean;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.BillUtils;

/**
 * ClassName:BillDetailsActivity
 * Description: 账户明细
 */
public class BillDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.bill_details_icon)
    public ImageView iconIv;
    @BindView(R.id.bill_details_title)
    public TextView titleTv;
    @BindView(R.id.bill_details_amount)
    public TextView amountTv;
    @BindView(R.id.bill_details_status)
    public TextView statusTv;
    @BindView(R.id.bill_details_pay_type)
    public TextView payPyteTv;
    @BindView(R.id.bill_details_date)
    public TextView dateTv;
    @BindView(R.id.bill_details_number)
    public TextView numberTv;
    @BindView(R.id.bill_details_remark)
    public TextView remarkTv;
    @BindView(R.id.bill_details_info)
    public TextView infoTv;

    public BillBean bill;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        bill = (BillBean) getIntent().getSerializableExtra("bean");

        showBill();
    }

    /**
     * Returns early without a bill, leaving the layout's defaults; statusTv and numberTv are not
     * set here.
     */
    public final void showBill() {
        if (null == bill) {
            return;
        }
        BillUtils billUtils = new BillUtils(bill);
        iconIv.setImageResource(billUtils.getIconRes());
        titleTv.setText(billUtils.getTitle());
        amountTv.setText(billUtils.getAmountText());
        amountTv.setTextColor(getColor(billUtils.getAmountColor()));
        payPyteTv.setText(billUtils.getPayType());
        dateTv.setText(bill.getTradeTime());
        remarkTv.setText(bill.getTradeDesc());
        // The order link appears only for a positive order id, e.g. 0 hides it, so the info click
        // only fires when there is an order to open.
        infoTv.setVisibility(bill.getOrderId() > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.bill_details_info, R.id.bill_details_confuse})
    public void onClick(View view) {
        // Taps that ClickDebouncer reports as too fast are ignored.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        Bundle bundle;
        switch (view.getId()) {
            case R.id.bill_details_confuse:
                if (null == bill) {
                    return;
                }
                bundle = new Bundle();
                // Stored under "bean", the key BillConfuseActivity reads back in initView.
                bundle.putSerializable("bean", bill);
                openActivity(BillConfuseActivity.class, bundle);
                break;
            case R.id.bill_details_info:
                if (null == bill) {
                    return;
                }
                bundle = new Bundle();
                // Passed as a long under "order_id" for OrderDetailsActivity.
                bundle.putLong("order_id", bill.getOrderId());
                openActivity(OrderDetailsActivity.class, bundle);
        }
    }
}
