/*
 * Checkout screen that turns intent extras into a priced order, can add a bounty item, creates the
 * order on the server and pays it by wallet balance, WeChat or Alipay. readIntent loads the mode,
 * category, price and ids; updateViewsByType then lays out the screen, and initPriceList,
 * refreshPrice and loadWallet fill it in. Every input change goes back through refreshPrice, which
 * keeps payAmount and the displayed total in step. Submitting runs submitOrder, then
 * onOrderGenerated, then payOrder (after the password window when paying from the wallet), then
 * onPaySubmitted, which either finishes at once or hands off to the WeChat or Alipay SDK. City and
 * point picks from other screens and payment outcomes arrive as EventBus events, and the success
 * paths end in openPayResult, which closes this screen.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.amap.api.services.core.PoiItem;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.LocalOrderBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.bean.OrderDataBean;
import com.norlavan.common.bean.OrderResponseBean;
import com.norlavan.common.bean.PayResultBean;
import com.norlavan.common.bean.SubmitOrdersBean;
import com.norlavan.common.bean.WalletBean;
import com.norlavan.common.bean.WechatPayBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.InputFilterMinMax;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.CitySelectionEvent;
import com.norlavan.denglin.event.OrderLocationEvent;
import com.norlavan.denglin.event.PayResultEvent;
import com.norlavan.denglin.ui.adapter.SubmitOrdersAdapter;
import com.norlavan.denglin.utils.AlipayUtils;
import com.norlavan.denglin.utils.DoubleUtil;
import com.norlavan.denglin.view.PayWindow;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

/**
 * @desc : 提交订单
 */
public class SubmitOrdersActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.submit_order_bounty_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.submit_order_bounty_open_lay)
    LinearLayout openLay;
    @BindView(R.id.submit_order_bounty_subtitle)
    TextView subtitleTv;
    @BindView(R.id.submit_order_bounty_title)
    TextView titleTv;
    @BindView(R.id.submit_order_bounty_tv1)
    TextView dayTv;
    @BindView(R.id.submit_order_bounty_link1)
    View link1;
    @BindView(R.id.submit_order_bounty_link2)
    View link2;

    @BindView(R.id.submit_order_bounty_amount_lay)
    LinearLayout amountLay;
    @BindView(R.id.submit_order_bounty_amount_number_lay)
    LinearLayout amountNumberLay;
    @BindView(R.id.submit_order_address_lay)
    LinearLayout addressLay;
    @BindView(R.id.submit_order_type_lay)
    LinearLayout typeLay;
    @BindView(R.id.submit_order_bounty_open)
    ImageView openIv;
    @BindView(R.id.submit_order_bounty_price)
    TextView priceTv;
    @BindView(R.id.submit_order_address)
    TextView addressTv;
    @BindView(R.id.submit_order_bounty_amount_number)
    EditText amountNumberEd;
    @BindView(R.id.submit_order_bounty_amount)
    EditText amountEd;
    @BindView(R.id.submit_order_radio)
    RadioGroup radioGroup;
    @BindView(R.id.submit_order_commission)
    TextView commissionTv;

    @BindView(R.id.submit_order_distance_lay)
    LinearLayout distanceLay;
    @BindView(R.id.submit_order_distance)
    TextView distanceTv;

    /**
     * Created lazily only when the WeChat option is tapped; payType becomes 1 only after that
     * creation, so payWithWechat can rely on it being set.
     */
    private IWXAPI wxApi;
    /**
     * Built on the thread that calls startAlipay (the main thread, via RxLife.toMain), so results
     * posted to it from the Alipay worker thread are handled on the main thread.
     */
    private HandlerAuth authHandler;
    private WalletBean wallet;//我的钱包数据
    /**
     * The same list instance is handed to the adapter, so it is mutated in place and every change
     * must be followed by notifyDataSetChanged.
     */
    private List<SubmitOrdersBean> priceList = new ArrayList<>();
    private SubmitOrdersAdapter adapter;
    /**
     * The chosen province/city/area, sent as the order address when addressType is 0; set from a
     * CitySelectionEvent or, the first time the bounty opens, from the app's stored location.
     */
    private CitySelectionEvent selectedCity;
    private String cityAddress;
    private String poiAddress;
    /**
     * Holds coordinates from a picked point or the stored location, plus putDistance from the
     * distance window; the three fields are updated separately so a later pick keeps the others,
     * and it is sent as the address when addressType is 1.
     */
    private OrderLocationEvent orderLocation;

    @BindView(R.id.submit_order_bounty_current_price)
    TextView currentPriceTv;
    @BindView(R.id.cashier_balance_iv)
    ImageView balanceIv;
    @BindView(R.id.cashier_wechat_iv)
    ImageView wechatIv;
    @BindView(R.id.cashier_alipay_iv)
    ImageView alipayIv;
    @BindView(R.id.cashier_balance_tv)
    TextView balanceTv;
    private PayWindow payWindow;
    private String orderId;
    /**
     * Amount shown as the current price; recomputed by refreshPrice, replaced by the server's
     * figure in onOrderGenerated and passed on to the result screen.
     */
    private double payAmount;

    private boolean bountyOpen = false;//是否开启赏金
    private SubmitOrdersBean selectedBean;//选中的上架天数
    /**
     * Mode read from the intent; updateViewsByType and getTradeDesc have branches for 1 to 7,
     * while the bounty order item is always sent with action 2.
     */
    private int action = 1;
    /**
     * Category 4 changes how refreshPrice and submitOrder treat the base price, and category 0
     * with a group id hides the address controls.
     */
    private int category = 1;
    private double unitPrice;
    private int quantity;
    private String infoId;//上架任务的信息id
    private String conId;//群聊id
    private double bountyAmount = 0.1;//每赏金的金额
    private int bountyCount = 50;//每赏金的数量
    /**
     * Floor enforced by the minus button and by submitOrder; checkMemberCount may replace it with
     * a group-size-based value.
     */
    private int minBountyCount = 50;//每赏金的最小数量
    private double commission;//佣金
    private ChooseListWindow chooseListWindow;

    /**
     * Used only by payOrder (submitOrder builds its own local map of the same name), so keys put
     * here stay in place across repeated payOrder calls.
     */
    private Map<String, Object> params = new HashMap<>();
    /**
     * 0 is wallet balance, 1 WeChat and 2 Alipay, matching the three cashier rows in onClick;
     * wallet is the default.
     */
    private int payType = 0;
    /**
     * Step for the plus and minus bounty buttons; DoubleUtil does the add and subtract so repeated
     * 0.1 steps are not done with raw double arithmetic.
     */
    private double amountStep = 0.1;
    private int countStep = 1;
    private int addressType = 0;//0:城市，1:定位位置

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_orders;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The grid shows three price tiles per row; clicking one replaces selectedBean and
        // re-checks exactly that position.
        mTitleBar.bindActivity(this);
        adapter = new SubmitOrdersAdapter(priceList);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(15f), true));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The debouncer is keyed by position, so rapid repeat taps on the same tile are
            // ignored.
            if (clickDebouncer.isFastClick(position)) {
                return;
            }
            // selectedBean is assigned before the zero-day check, so tapping the single zero-day
            // tile of mode 1 still sets it, but the checks and price are left unchanged.
            selectedBean = (SubmitOrdersBean) adapter.getItem(position);
            quantity = selectedBean.getDay();
            if (quantity == 0) {
                return;
            }

            // Single-selection is kept by clearing every other tile rather than tracking the
            // previously checked one.
            for (int i = 0; i < priceList.size(); i++) {
                if (i == position) {
                    priceList.get(i).setChecked(true);
                } else {
                    priceList.get(i).setChecked(false);
                }
            }
            adapter.notifyDataSetChanged();
            refreshPrice();
        });

        amountEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as zero, so clearing the input drops the bounty part of
                // the total to nothing until a value is typed again.
                if (TextUtils.isEmpty(s)) {
                    bountyAmount = 0;
                } else {
                    bountyAmount = Double.valueOf(s.toString());
                }
                refreshPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        amountEd.setFilters(new InputFilter[]{new InputFilterMinMax(0.1f, 100000)});//限制输入金额
        amountNumberEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    bountyCount = 0;
                } else {
                    bountyCount = Integer.valueOf(s.toString());
                }
                refreshPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The watchers are attached first, so these initial values flow through refreshPrice;
        // readIntent later recomputes with the intent's data.
        amountEd.setText(String.valueOf(bountyAmount));
        amountNumberEd.setText(String.valueOf(minBountyCount));

        // Switching between same-city (0) and located address (1) only swaps the displayed text
        // and distance row; both stored addresses are kept so switching back restores the earlier
        // choice.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.submit_order_radio_type1) {//同城
                addressType = 0;
            } else if (checkedId == R.id.submit_order_radio_type2) {//地址
                addressType = 1;
            }

            distanceLay.setVisibility(addressType == 0 ? View.GONE : View.VISIBLE);
            //位置类型
            String string = "";
            if (addressType == 0) {
                string = cityAddress;
            } else {
                string = poiAddress;
            }
            addressTv.setText(string);
        });

        // EventBus registration comes after the first readIntent and lasts until onDestroy, so
        // picks posted while another screen is on top are still received.
        readIntent(getIntent());

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
    }

    /**
     * Called from initView and onNewIntent; each call resets the mode, price and ids, rebuilds the
     * layout and reloads the wallet. Defaults are action 1, category 1, price 0 and quantity 1.
     */
    private void readIntent(Intent intent) {
        if (null == intent) {
            return;
        }

        action = intent.getIntExtra("action", 1);
        category = intent.getIntExtra("category", 1);

        unitPrice = intent.getDoubleExtra("price", 0);
        quantity = intent.getIntExtra("quantity", 1);
        infoId = intent.getStringExtra("info_id");
        conId = intent.getStringExtra("con_id");

        updateViewsByType();
        loadWallet();
    }

    @OnClick({R.id.cashier_balance_lay, R.id.cashier_wechat_lay, R.id.cashier_alipay_lay,
            R.id.submit_order_bounty_btn, R.id.submit_order_bounty_open, R.id.submit_order_address_lay,
            R.id.submit_order_distance_lay})
    public void onClick(View v) {
        // Debounced per view id; the keyboard is hidden before any branch so an open amount field
        // does not cover the pay windows.
        if (clickDebouncer.isFastClick(v.getId())) {
            return;
        }

        SystemUtils.hideKeyboard(this);//先隐藏键盘
        switch (v.getId()) {
            case R.id.cashier_balance_lay:
                payType = 0;
                updatePayTypeIcons();
                break;
            case R.id.cashier_wechat_lay:
                // The WeChat client is registered once; if WeChat is missing the method returns
                // before payType changes, so the previous choice stays selected.
                if (wxApi == null) {
                    wxApi = WXAPIFactory.createWXAPI(this,
                            "YOUR_WECHAT_APP_ID", false);
                    wxApi.registerApp("YOUR_WECHAT_APP_ID");
                }
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showShortToast("您的设备还未安装微信，请先安装微信");
                    return;
                }
                payType = 1;
                updatePayTypeIcons();
                break;
            case R.id.cashier_alipay_lay:
                if (!AlipayUtils.isAlipayInstalled(mContext)) {
                    ToastUtils.showShortToast("您的设备还未安装支付宝，请先安装支付宝");
                    return;
                }
                payType = 2;
                updatePayTypeIcons();
                break;
            case R.id.submit_order_bounty_btn://提交
                // Wallet checks run only when wallet data has loaded; with a null wallet the order
                // is submitted and any balance problem is left to the server. Example: balance
                // 4.00 against a payAmount of 5.50 stops here with the top-up toast.
                if (payType == 0) {//使用钱包支付
                    if (wallet != null && wallet.getHasPayPassword() == 0) {
                        showPasswordSetDialog();
                        return;
                    }
                    if (wallet != null && wallet.getBalance() < payAmount) {
                        ToastUtils.showShortToast("余额不足，请选择其它支付方式或请先充值");
                        return;
                    }
                }
                submitOrder();
                break;
            case R.id.submit_order_bounty_open:
                // In mode 2 the bounty is always on, so the switch is ignored.
                if (action == 2) {
                    return;
                }

                if (bountyOpen) {
                    openIv.setImageResource(R.drawable.ic_switch_close);
                    bountyOpen = false;
                    amountNumberLay.setVisibility(View.GONE);
                    amountLay.setVisibility(View.GONE);
                    link2.setVisibility(View.GONE);
                } else {
                    openIv.setImageResource(R.drawable.ic_switch_open);
                    bountyOpen = true;
                    amountNumberLay.setVisibility(View.VISIBLE);
                    amountLay.setVisibility(View.VISIBLE);
                    link2.setVisibility(View.VISIBLE);
                    // Opening the bounty shows the address controls and, the first time, fills
                    // them from the stored location.
                    initAddress();
                }
                refreshPrice();
                break;
            // Address pickers run as separate screens; their results come back through
            // citySelectionEvent or getPoiItem rather than an activity result.
            case R.id.submit_order_address_lay:
                if (addressType == 0) {//同城
                    openActivity(CitySelectionActivity.class);
                } else if (addressType == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 1);
                    openActivityWithExtras(LocationActivity.class, bundle);
                }
                break;
            case R.id.submit_order_distance_lay:
                toggleDistanceWindow();
                break;
        }
    }

    @OnClick({R.id.submit_order_bounty_amount_reduce, R.id.submit_order_bounty_amount_add,
            R.id.submit_order_bounty_amount_number_reduce, R.id.submit_order_bounty_amount_number_add})
    public void onClickCalculate(View v) {
        switch (v.getId()) {
            case R.id.submit_order_bounty_amount_reduce://赏金金额减少
                // The amount cannot go to or below one step: at 0.1 the minus button only shows a
                // toast, at 0.3 it yields 0.2.
                if (bountyAmount <= amountStep) {
                    ToastUtils.showShortToast("不能再减了");
                    return;
                }
                bountyAmount = DoubleUtil.sub(bountyAmount, amountStep);
                setValueAndRefresh(amountEd, bountyAmount);
                break;
            case R.id.submit_order_bounty_amount_add://赏金金额增加
                bountyAmount = DoubleUtil.add(bountyAmount, amountStep);
                setValueAndRefresh(amountEd, bountyAmount);
                break;
            case R.id.submit_order_bounty_amount_number_reduce://赏金数量减少
                // The count cannot go below minBountyCount; e.g. with a floor of 50, pressing
                // minus at 52 gives 51 and at 50 shows a toast.
                if (bountyCount <= minBountyCount) {
                    ToastUtils.showShortToast("不能再减了");
                    return;
                }
                bountyCount -= countStep;
                setValueAndRefresh(amountNumberEd, bountyCount);
                break;
            case R.id.submit_order_bounty_amount_number_add://赏金数量增加
                bountyCount += countStep;
                setValueAndRefresh(amountNumberEd, bountyCount);
                break;
        }
    }

    /**
     * Setting the text also fires the field's TextWatcher, which re-parses it into the same field;
     * the cursor is then moved to the end so further typing appends.
     */
    private void setValueAndRefresh(EditText ed, Object object) {
        ed.setText(object.toString());
        ed.setSelection(ed.getText().length());
        refreshPrice();
    }

    /**
     * 城市选择
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void citySelectionEvent(CitySelectionEvent event) {
        // Builds a space-separated label, skipping empty parts: province "A", empty city and area
        // "C" give "A C". The label is shown even when the located-address mode is active.
        selectedCity = event;
        cityAddress = event.province;
        if (!TextUtils.isEmpty(event.city)) {
            cityAddress += " " + event.city;
        }
        if (!TextUtils.isEmpty(event.area)) {
            cityAddress += " " + event.area;
        }
        addressTv.setText(cityAddress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPoiItem(PoiItem item) {
        double longitude = item.getLatLonPoint().getLongitude();
        double latitude = item.getLatLonPoint().getLatitude();
        // Only the coordinates are overwritten, so a distance chosen earlier survives a new point
        // pick.
        if (orderLocation == null) {
            orderLocation = new OrderLocationEvent(longitude, latitude);
        } else {
            orderLocation.putLongitude = longitude;
            orderLocation.putLatitude = latitude;
        }

        poiAddress = item.getTitle();
        addressTv.setText(poiAddress);
    }

    /**
     * 支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResultEvent(PayResultEvent event) {
        // Any PayResultEvent ends the flow here using the current orderId, payAmount and payType.
        openPayResult();
    }

    private void initAddress() {
        // A group order (category 0 with a group id) needs no delivery area, so the address rows
        // stay hidden and no location is loaded.
        if (category == 0 && !TextUtils.isEmpty(conId)) {
            typeLay.setVisibility(View.GONE);
            addressLay.setVisibility(View.GONE);
            return;
        }
        typeLay.setVisibility(View.VISIBLE);
        addressLay.setVisibility(View.VISIBLE);

        LocationBean locationBean = App.getInstance2().getLocation();
        // Defaults are taken from the stored app location only while no city has been chosen, so a
        // user's pick is never overwritten by reopening the bounty.
        if (selectedCity == null && locationBean != null) {
            selectedCity = new CitySelectionEvent();

            selectedCity.province = locationBean.province;
            selectedCity.city = locationBean.city;
            selectedCity.area = locationBean.district;

            cityAddress = MessageFormat.format("{0} {1} {2}", selectedCity.province, selectedCity.city, selectedCity.area);
            addressTv.setText(cityAddress);

            // Location mode starts from the stored coordinates and address, so submitting in mode
            // 1 works without visiting the picker.
            orderLocation = new OrderLocationEvent(locationBean.longitude, locationBean.latitude);

            poiAddress = locationBean.address;
        }
    }

    /**
     * Total = base price + bounty + 10% commission on the bounty. Example: base 2.00, 0.1 × 50 =
     * 5.00 bounty, 0.50 commission, shown as ￥7.50.
     */
    private void refreshPrice() {
        double price = unitPrice;
        // Outside category 4 the base is the chosen tile's price, or unitPrice when none is
        // chosen, and payAmount is reset to it; in category 4 payAmount keeps its earlier value
        // unless the bounty recomputes it from unitPrice.
        if (category != 4) {
            if (selectedBean != null) {
                price = selectedBean.getPrice();
            }
            payAmount = price;
        }

        if (bountyOpen) {
            double bountyPrice = bountyAmount * bountyCount;
            commission = bountyPrice * 0.1;
            commissionTv.setText(String.format("￥%.2f", commission));

            payAmount = price + bountyPrice + commission;
        }

        currentPriceTv.setText(String.format("￥%.2f", payAmount));
    }

    private void submitOrder() {
        // Only mode 3 insists on a day tile; other modes fall back to the intent's quantity.
        if (action == 3 && selectedBean == null) {
            ToastUtils.showShortToast("请选择服务天数");
            return;
        }

        List<OrderDataBean> orderItemList = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        // The base service item is added only for a positive price, so a bounty-only order (mode 2
        // with price 0) carries just the bounty item; category 4 items are built without the info
        // id.
        if (unitPrice > 0) {
            if (category == 4) {
                orderItemList.add(new OrderDataBean(category, action, unitPrice, quantity));
            } else {
                orderItemList.add(new OrderDataBean(category, infoId, action, unitPrice, quantity));
            }
        }

        // These checks run only with the bounty on and in this order; a failing one returns before
        // any request is sent.
        if (bountyOpen) {
            if (bountyAmount < 0.1) {
                ToastUtils.showShortToast("每赏金金额不能小于0.1元，请重新输入赏金金额。");
                return;
            }
            if (minBountyCount > 0 && bountyCount < minBountyCount) {
                ToastUtils.showShortToast("每赏金数量不能小于" + minBountyCount);
                return;
            }
            if (addressType == 1 && TextUtils.isEmpty(poiAddress)) {
                ToastUtils.showShortToast("请选择投放区域");
                return;
            }

            // The bounty is its own order item with action 2, using the per-bounty amount as price
            // and the bounty count as quantity.
            orderItemList.add(new OrderDataBean(category, infoId, 2, bountyAmount, bountyCount));

            // The address attached matches the current radio choice; if that choice has no data
            // yet, no address key is sent.
            if (selectedCity != null && addressType == 0) {
                params.put("address", selectedCity);
            } else if (addressType == 1 && orderLocation != null) {
                params.put("address", orderLocation);
            }
        }

        params.put("orderItemList", orderItemList);
        params.put("payType", payType);
        params.put("category", category);

        // The map is serialized to JSON and posted as the request body; the response's orderId and
        // payAmount drive the payment step.
        String json = GsonUtil.toJson(params);
        RxHttp.postBody("order/generateConfirmOrder")
                .setTag(requestTag)
                .setBody(json.getBytes(), MediaType.get("application/json; charset=utf-8"))
                .asClass(OrderResponseBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onOrderGenerated, this::onOrderError);
    }

    private void onOrderGenerated(OrderResponseBean bean) throws Throwable {
        hideLoading();
        if (bean != null) {
            orderId = bean.orderId;
            // The server's amount replaces the local one so the result screen shows what was
            // actually charged.
            payAmount = bean.payAmount;
            // Wallet payment first asks for a password in PayWindow; WeChat and Alipay go straight
            // to payOrder with an empty password, which leaves the password key out.
            if (payType == 0) {//使用钱包支付
                showPayWindow();
            } else {
                payOrder("", orderId);
            }
        }
    }

    private void onOrderError(Throwable t) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(t);
    }

    /**
     * 支付
     */
    private void payOrder(String password, String orderId) {
        showLoading("");
        // The password window is closed before the request so it cannot be submitted twice while
        // waiting.
        if (payWindow != null && payWindow.isShowing()) {
            payWindow.dismiss();
        }

        // Sent as a form post; the reply string is interpreted per payType in onPaySubmitted.
        params.put("orderId", orderId);
        params.put("tradeDesc", getTradeDesc());
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }
        RxHttp.postForm("order/pay")
                .setTag(requestTag)
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onPaySubmitted, this::onPayError);
    }

    private void onPaySubmitted(String result) throws Throwable {
        // Loading is hidden with a 500 ms delay so it does not disappear before the SDK screens
        // open.
        hideLoadingDelayed(500);
        // For wallet payment the reply needs no further step; for WeChat it is JSON parameters,
        // for Alipay the order string passed to PayTask.
        if (payType == 0) {
            ToastUtils.showShortToast("支付成功");
            openPayResult();
        } else if (payType == 1) {
            payWithWechat(result);
        } else if (payType == 2) {
            startAlipay(result);
        }
    }

    private void onPayError(Throwable t) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(t);
    }

    /**
     * 微信支付
     */
    private void payWithWechat(String result) {
        // An empty reply sends nothing to WeChat, so the user stays on this screen with no
        // message.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // The request is built from the server's signed fields plus the fixed package value;
        // sendReq only launches WeChat, and the outcome arrives later rather than from this call.
        WechatPayBean bean = GsonUtil.fromJson(result, WechatPayBean.class);

        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = bean.getPartnerId();
        request.prepayId = bean.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = bean.getNonceStr();
        request.timeStamp = bean.getTimeStamp();
        request.sign = bean.getSign();
        wxApi.sendReq(request);
    }

    /**
     * 支付宝支付
     */
    private void startAlipay(String result) {
        if (authHandler == null) {
            authHandler = new HandlerAuth();
        }
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map
        // is posted back to authHandler as message 1.
        Runnable authRunnable = () -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> map = alipay.payV2(result, true);
            LogUtils.e("msp", map.toString());
            Message msg = new Message();
            msg.what = 1;
            msg.obj = map;
            authHandler.sendMessage(msg);
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Runs on the main thread, where it turns the Alipay result map into a PayResultBean and
     * chooses between opening the result screen, a not-completed toast and a confirmation dialog.
     */
    private class HandlerAuth extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                PayResultBean payResultBean = new PayResultBean((Map<String, String>) msg.obj);
                String resultStatus = payResultBean.getResultStatus();
                LogUtils.e("AuthResult", payResultBean.toString());
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    openPayResult();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.showShortToast("支付未完成");
                } else {
                    // Any other status asks the user whether payment finished; only the confirm
                    // button leads on to the result screen.
                    showPayResultDialog();
                }
            }
        }
    }

    /**
     * 检测群成员
     */
    private void checkMemberCount() {
        // Runs only for group orders; without a group id minBountyCount keeps its default of 50.
        if (TextUtils.isEmpty(conId)) {
            return;
        }
        showLoading("");
        RxHttp.postForm("group/member/count")
                .setTag(requestTag)
                .add("groupId", conId)
                .asClass(Integer.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onMemberCountLoaded, this::onMemberCountError);
    }

    private void onMemberCountLoaded(Integer result) throws Throwable {
        // The group size becomes the floor, capped at 51: 30 members give 30, 200 give 51. The
        // fields already on screen are not changed here.
        minBountyCount = result;
        if (minBountyCount > 50) {
            minBountyCount = 51;
        }
        hideLoading();
    }

    private void onMemberCountError(Throwable t) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(t);
    }

    /**
     * 获取钱包余额
     */
    private void loadWallet() {
        // Fetched again on every readIntent so the balance row and the wallet checks in onClick
        // use current data.
        RxHttp.get("profit/account/get")
                .setTag(requestTag)
                .asClass(WalletBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onWalletLoaded, this::onWalletError);
    }

    private void onWalletLoaded(WalletBean result) throws Throwable {
        hideLoading();

        wallet = result;
        balanceTv.setText(String.format("￥%.2f", wallet.getBalance()));
    }

    private void onWalletError(Throwable t) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(t);
    }

    /**
     * 没有设置支付密码提示框
     */
    private void showPasswordSetDialog() {
        PromptBoxDialog dialog = new PromptBoxDialog(mContext);
        dialog.setContent("余额支付需要先设置支付密码，您还未设置支付密码，请先设置密码");
        dialog.setConfirmText("去设置");
        dialog.setConfirmTextColor(R.color.theme);
        // Index 1 is the confirm button; it opens the password setup screen without resubmitting
        // the order.
        dialog.setOnButtonClickListener(i -> {
            if (i == 1) {
                openActivity(PaymentPasswordActivity.class);
            }
        });
        dialog.show();
    }

    /**
     * 支付结果提示框
     */
    private void showPayResultDialog() {
        PromptBoxDialog promptBoxDialog = new PromptBoxDialog(mContext);
        promptBoxDialog.setTitleText("支付结果");
        promptBoxDialog.setContent("是否完成支付？");
        promptBoxDialog.setConfirmText("支付完成");
        promptBoxDialog.setConfirmTextColor(R.color.theme);
        promptBoxDialog.setCancelText("支付未完成");
        // Index 1 is the "支付完成" confirm button; the user's answer alone decides whether the result
        // screen opens.
        promptBoxDialog.setOnButtonClickListener(i -> {
            if (i == 1) {
                openPayResult();
            }
        });
        promptBoxDialog.show();
    }

    /**
     * 打开支付结果界面
     */
    private void openPayResult() {
        // The result screen gets the order id, final amount, mode, category and payment method;
        // finish() then removes this screen from the back stack.
        LocalOrderBean bean = new LocalOrderBean(orderId, payAmount, "", action, category);
        Bundle argument = new Bundle();
        argument.putSerializable("bean", bean);
        argument.putInt("payBy", payType);
        openActivityWithExtras(PayResultActivity.class, argument);
        finish();
    }

    private void initPriceList() {
        // selectedBean is cleared with the list so a tile from a previous intent cannot set the
        // price.
        priceList.clear();
        selectedBean = null;
        // Mode 1 has one pre-checked tile with day 0, which the click handler ignores, and also
        // loads the group size; other modes offer 1, 3, 7, 15 and 30 days, e.g. unitPrice 2 gives
        // 2, 6, 14, 30 and 60.
        if (action == 1) {
            priceList.add(new SubmitOrdersBean(unitPrice, 0, true));
            checkMemberCount();
        } else {
            priceList.add(new SubmitOrdersBean(unitPrice, 1, false));
            priceList.add(new SubmitOrdersBean(unitPrice * 3, 3, false));
            priceList.add(new SubmitOrdersBean(unitPrice * 7, 7, false));
            priceList.add(new SubmitOrdersBean(unitPrice * 15, 15, false));
            priceList.add(new SubmitOrdersBean(unitPrice * 30, 30, false));
        }
        adapter.notifyDataSetChanged();
    }

    private void updatePayTypeIcons() {
        // The chosen method gets icon_select_no and the other two icon_select_off.
        if (payType == 0) {
            balanceIv.setImageResource(R.mipmap.icon_select_no);
            alipayIv.setImageResource(R.mipmap.icon_select_off);
            wechatIv.setImageResource(R.mipmap.icon_select_off);
        } else if (payType == 1) {
            balanceIv.setImageResource(R.mipmap.icon_select_off);
            wechatIv.setImageResource(R.mipmap.icon_select_no);
            alipayIv.setImageResource(R.mipmap.icon_select_off);
        } else if (payType == 2) {
            balanceIv.setImageResource(R.mipmap.icon_select_off);
            wechatIv.setImageResource(R.mipmap.icon_select_off);
            alipayIv.setImageResource(R.mipmap.icon_select_no);
        }
    }

    private void showPayWindow() {
        if (payWindow == null) {
            payWindow = new PayWindow(this);
            payWindow.setCallback(this::onPasswordEntered);
        }
        // Tapping submit again while the window is open closes it instead of stacking a second
        // one.
        if (payWindow.isShowing()) {
            payWindow.dismiss();
        } else {
            payWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void onPasswordEntered(String s) {
        // The entered password is sent with the order created in onOrderGenerated.
        payOrder(s, orderId);
    }

    private void updateViewsByType() {
        // The bounty switch row shows only in modes 1 and 2; mode 2 then hides it again because
        // its bounty is always on.
        link1.setVisibility(action == 1 || action == 2 ? View.VISIBLE : View.GONE);
        openLay.setVisibility(action == 1 || action == 2 ? View.VISIBLE : View.GONE);
        if (action == 1) {//上架服务
            titleTv.setText("上架服务");
            subtitleTv.setText("此上架服务为单次费用，即每次上架都需购买本服务；另外上架的服务内容不能违反发布协议，否则上架的内容会被下架，并且费用不予退回。");

            dayTv.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            dayTv.setText("上架服务费");

            // Mode 1 charges a single listing, so quantity is fixed to 1 whatever the intent said.
            quantity = 1;
            payAmount = unitPrice;
            initPriceList();
        } else if (action == 2) {//悬赏
            // Only this branch sets bountyOpen to true; other branches leave it as it was.
            bountyOpen = true;
            openLay.setVisibility(View.GONE);

            titleTv.setVisibility(View.GONE);
            subtitleTv.setVisibility(View.GONE);
            dayTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            openIv.setImageResource(R.drawable.ic_switch_open);
            amountNumberLay.setVisibility(View.VISIBLE);
            amountLay.setVisibility(View.VISIBLE);
            link2.setVisibility(View.VISIBLE);

            initAddress();
        } else if (action == 3) {//置顶
            titleTv.setText("置顶服务");
            subtitleTv.setText("购买置顶服务成功,系统自动会把置顶信息提高曝光度，排名根据购买的时间、购买天数、付费自动实时生效！");
            initPriceList();
        } else if (action == 4) {//刷新
            titleTv.setText("刷新服务");
            subtitleTv.setText("购买刷新服务成功,系统自动会把需要刷新的内容提高曝光度，付费自动实时生效！");
            dayTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            quantity = 1;
            payAmount = unitPrice;
        } else if (action == 5) {//买信息
            titleTv.setText("购买信息服务");
            subtitleTv.setText("购买信息服务成功,您就可以查看您想要的信息！");
            dayTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            quantity = 1;
            payAmount = unitPrice;
        } else if (action == 6) {//基础会员

            titleTv.setText("基础会员");
            subtitleTv.setText("本会员开通后享受好牵交友基础会员服务！");
            dayTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            payAmount = unitPrice;
        } else if (action == 7) {//超级会员

            titleTv.setText("超级会员");
            subtitleTv.setText("本会员开通后享受好牵交友超级会员服务！");
            dayTv.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // Multiplies by the intent's quantity, e.g. 30 × 3 = 90; the refreshPrice call below
            // keeps this only in category 4, otherwise it resets payAmount to the tile price or
            // unitPrice.
            payAmount = unitPrice * quantity;

            LogUtils.e("com", "payAmount:" + payAmount);
        }
        // Runs after every branch so the displayed total reflects the new mode.
        refreshPrice();
    }

    private String getTradeDesc() {
        // Mode 1 has text only for categories 1 and 2; any other category, or an unlisted mode,
        // sends an empty description.
        if (action == 1) {
            if (category == 1) {
                return "同城上架服务";
            } else if (category == 2) {
                return "群内推上架服务";
            }
        } else if (action == 2) {
            return "购买赏金服务";
        } else if (action == 3) {
            return "同城置顶服务";
        } else if (action == 4) {
            return "同城刷新服务";
        } else if (action == 5) {
            return "购买查看信息服务";
        } else if (action == 6) {
            return "购买好牵交友基础会员";
        } else if (action == 7) {
            return "购买好牵交友超级会员";
        }
        return "";
    }

    /**
     * 选择距离
     */
    private void onDistanceSelected(ChooseListBean bean) {
        // bean.type is stored as the distance and bean.title shown; if no location exists yet, one
        // is created holding only the distance.
        if (orderLocation == null) {
            orderLocation = new OrderLocationEvent(bean.type);
        } else {
            orderLocation.putDistance = bean.type;
        }
        distanceTv.setText(bean.title);
    }

    private void toggleDistanceWindow() {
        // The window and its four options are built once, on first use, then shown or hidden on
        // each tap.
        if (chooseListWindow == null) {
            chooseListWindow = new ChooseListWindow(this);
            chooseListWindow.setOnItemSelectedListener(this::onDistanceSelected);

            chooseListWindow.addItem(new ChooseListBean(1, 1, "1公里", R.color.white));
            chooseListWindow.addItem(new ChooseListBean(2, 3, "3公里", R.color.white));
            chooseListWindow.addItem(new ChooseListBean(3, 5, "5公里", R.color.white));
            chooseListWindow.addItem(new ChooseListBean(4, 10, "10公里", R.color.white));
        }
        if (chooseListWindow.isShowing()) {
            chooseListWindow.dismiss();
        } else {
            chooseListWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
