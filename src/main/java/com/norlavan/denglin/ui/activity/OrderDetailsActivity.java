/*
 * Shows one order. initViewData reads the order id, loadDetails fetches an OrderDetailsBean, and
 * bindDetails fills the header fields and rebuilds one row per order item through createItemView.
 * getPayTypeName and getProductActionName turn the bean's numeric codes into labels. The product
 * action also decides which row texts and units appear.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.OrderDataBean;
import com.norlavan.common.bean.OrderDetailsBean;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.rxjava.rxlife.RxLife;

import java.util.List;

import rxhttp.RxHttp;

public class OrderDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.order_details_id)
    public EditText orderIdTv;
    @BindView(R.id.order_details_status)
    public TextView statusTv;
    @BindView(R.id.order_details_info_lay)
    public LinearLayout infoLay;
    @BindView(R.id.order_details_pay_type)
    public TextView payTypeTv;
    @BindView(R.id.order_details_pay_time)
    public TextView payTimeTv;
    @BindView(R.id.order_details_time)
    public TextView orderTimeTv;
    @BindView(R.id.order_details_amount)
    public TextView amountTv;

    /**
     * Read from the "order_id" extra and 0 when absent, which makes loadDetails return without a
     * request or a loading dialog.
     */
    public long orderId;
    public OrderDetailsBean details;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        orderId = getIntent().getLongExtra("order_id", 0);

        loadDetails();
    }

    public final void loadDetails() {
        if (orderId <= 0) return;
        showLoadingDialog("");
        // e.g. id 7 requests "order/info/7"; the parsed bean reaches onDetailsLoaded and any
        // Throwable reaches onDetailsError.
        RxHttp.get("order/info/" + orderId).setTag(className).asClass(OrderDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onDetailsLoaded, this::onDetailsError);
    }

    private void onDetailsLoaded(OrderDetailsBean bean) throws Throwable {
        dismissLoadingDialog();
        details = bean;
        bindDetails();
    }

    private void onDetailsError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    public final void bindDetails() {
        if (details == null) return;

        orderIdTv.setText("订单号:" + details.getOrderSn());
        // Only status 1 counts as completed; every other value, including 0, shows the
        // not-completed label.
        statusTv.setText(details.getStatus() == 1 ? "已完成" : "未完成");
        payTypeTv.setText("支付方式:" + getPayTypeName(details.getPayType()));
        payTimeTv.setText("支付时间:" + details.getPayTime());
        orderTimeTv.setText("下单时间:" + details.getCreateTime());
        amountTv.setText("订单金额:￥" + details.getTotalAmount());

        // Cleared first so that binding again replaces the item rows instead of appending
        // duplicates.
        infoLay.removeAllViews();
        // A null or empty list leaves the item section empty.
        List<OrderDataBean> orderDataBeans = details.orderItemList;
        if (orderDataBeans != null) {
            for (OrderDataBean orderDataBean : orderDataBeans) {
                View view = createItemView(orderDataBean);
                infoLay.addView(view);
            }
        }
    }

    public final View createItemView(OrderDataBean bean) {
        // Inflated without a parent, so the row root's XML layout parameters are ignored and it
        // takes LinearLayout defaults when added.
        View view = getLayoutInflater().inflate(R.layout.item_order_details, null);
        TextView name = view.findViewById(R.id.order_details_name);
        TextView amount = view.findViewById(R.id.order_details_price);
        TextView num = view.findViewById(R.id.order_details_num);
        TextView comm = view.findViewById(R.id.order_details_commission);

        name.setText(getProductActionName(bean.getProductAction()));
        // Only a default, since the branches below set visibility again; in the end only action 2
        // shows the service-fee line.
        comm.setVisibility(bean.getProductAction() == 2 ? View.VISIBLE : View.GONE);
        // Action 1 counts times, while 2 shows the quantity without a unit plus a service fee
        // taken from otherAmount. Action 5 shows as permanent, and anything else, including 3 and
        // 4, counts days; e.g. action 4 with quantity 3 shows "服务数量:3天".
        if (bean.getProductAction() == 1) {
            amount.setText("服务金额:" + bean.getTotalAmount());
            num.setText("服务数量:" + bean.getProductQuantity() + "次");
        } else if (bean.getProductAction() == 2) {
            amount.setText("赏金金额:" + bean.getTotalAmount());
            num.setText("赏金数量:" + bean.getProductQuantity());
            comm.setVisibility(View.VISIBLE);
            comm.setText("服务费:" + bean.getOtherAmount());
        } else if (bean.getProductAction() == 5) {
            amount.setText("服务金额:" + bean.getTotalAmount());
            num.setText("服务数量:永久");
            comm.setVisibility(View.GONE);
        } else {
            amount.setText("服务金额:" + bean.getTotalAmount());
            num.setText("服务数量:" + bean.getProductQuantity() + "天");
            comm.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * 获取商品行为名称
     *
     * @param action 商品行为
     *               1:上架服务 2:赏金服务 3:置顶服务 4:刷新服务 5:购买信息服务
     * @return 行为名称
     */
    public final String getProductActionName(int action) {
        // Unknown actions return the empty string, so the row's name is blank rather than failing.
        String actionName = "";
        if (action == 1) actionName = "上架服务";
        else if (action == 2) actionName = "赏金服务";
        else if (action == 3) actionName = "置顶服务";
        else if (action == 4) actionName = "刷新服务";
        else if (action == 5) actionName = "购买信息服务";
        return actionName;
    }

    /**
     * 获取支付方式名称
     *
     * @param type 支付类型
     * @return 支付方式名称
     */
    public final String getPayTypeName(int type) {
        // Types 1 and 2 get their own labels; every other value, including 0, falls back to the
        // balance label.
        String typeName = "余额";
        if (type == 1) typeName = "微信";
        else if (type == 2) typeName = "支付宝";

        return typeName;
    }
}
