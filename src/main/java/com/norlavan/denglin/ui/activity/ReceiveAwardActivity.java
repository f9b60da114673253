/*
 * Screen for claiming an invitation reward: it loads reward progress from member/invite-data and
 * drives the labels and the main button from its numeric status. Statuses 1 and 2 need a delivery
 * address picked in AddressListActivity and sent to member/activity/setAddress. Status 3 confirms
 * receipt through member/activity/receipt, and any other status offers sharing to WeChat. Every
 * successful request reloads invite data, so the screen always re-renders from server progress,
 * not from local edits. progress is the state every click checks, while address only holds a
 * picked address that has not yet been submitted.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ActivityProgressBean;
import com.norlavan.common.bean.AddressListBean;
import com.norlavan.common.bean.ShareBean;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.WXUtil;
import com.norlavan.denglin.view.ShareWindow;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.MessageFormat;

import rxhttp.RxHttp;

public class ReceiveAwardActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.receive_award_address_name)
    public TextView addressNameTv;

    @BindView(R.id.receive_award_status)
    public TextView statusTv;

    @BindView(R.id.receive_award_btn)
    public TextView btnTv;

    @BindView(R.id.receive_award_order)
    public TextView orderTv;

    @BindView(R.id.receive_award_address_phone)
    public TextView addressPhoneTv;

    @BindView(R.id.receive_award_address_content)
    public TextView addressContentTv;

    @BindView(R.id.receive_award_address)
    public CardView addressView;

    @BindView(R.id.receive_award_order_lay)
    public LinearLayout orderLay;

    @BindView(R.id.receive_award_prompty)
    public TextView promptyTv;

    /**
     * Created on the first share and reused for later ones.
     */
    public ShareWindow shareWindow;
    public ActivityResultLauncher<Intent> addressLauncher;

    /**
     * Set only from the address picker result; at status 2 the server's stored address is shown,
     * but this stays null until the user picks again.
     */
    public AddressListBean address;
    /**
     * Null until the first invite-data load succeeds; onClick ignores every click until then.
     */
    public ActivityProgressBean progress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_award;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        loadInviteData();

        addressLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onAddressResult);
    }

    public final String createTransaction(@Nullable String type){
        // The current millisecond count gets the type prefixed, so type "img" at 42 ms gives
        // "img42", and a null type gives just "42".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    public final void requestReceipt(){
        // The dialog is not dismissed on success here; the reload that follows shows it again and
        // its own callbacks dismiss it.
        showLoadingDialog("");
        RxHttp.postForm("member/activity/receipt")
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onReceiptSuccess,this::onReceiptError);
    }

    public final void setAddress(long addressId){
        // The id sent is the one picked in the address list; onSetAddressSuccess toasts and
        // reloads.
        showLoadingDialog("");
        RxHttp.postForm("member/activity/setAddress")
                .add("addressId",addressId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onSetAddressSuccess,this::onSetAddressError);
    }

    @OnClick({R.id.receive_award_address_lay,R.id.receive_award_btn,R.id.receive_award_copy})
    public void onClick(View v){
        // Fast repeated clicks are filtered by view id before any branch runs.
        if (ClickDebouncer.isFastClick(v.getId())) {
            return;
        }

        if (progress == null){
            return;
        }

        switch (v.getId()){
            case R.id.receive_award_address_lay://收货地址
                // The address can be changed only at statuses 1 and 2; from status 3 on, a toast
                // refuses.
                if (progress.getStatus() < 3){
                    Intent intent = new Intent(context,AddressListActivity.class);
                    intent.putExtra("action",1);
                    addressLauncher.launch(intent);
                }else {
                    ToastUtils.showShortToast("您的奖励已经发货不能在更改收货地址了");
                }

                break;
            case R.id.receive_award_btn:
                // Statuses 1 and 2 both submit the picked address. At status 2 a fresh pick is
                // required even though the old address is displayed, so with no pick the
                // "请重新选择收货地址" toast appears.
                if (progress.getStatus() == 1||progress.getStatus() == 2){
                    if (address == null){
                        ToastUtils.showShortToast(progress.getStatus() == 1 ? "请先设置收货地址" : "请重新选择收货地址");
                        return;
                    }
                    setAddress(address.getId());
                }else if (progress.getStatus() == 3){
                    requestReceipt();
                }else {
                    // Every status outside 1 to 3, including 0, opens the share window.
                    showShareWindow();
                }

                break;
            case R.id.receive_award_copy://复制物流单号
                // Only the tracking number is copied, not the company prefix shown in orderTv.
                String orderStr = progress.getTrackingNumber();

                if (!TextUtils.isEmpty(orderStr)){
                    SystemUtils.copyToClipboard(orderStr);
                    ToastUtils.showShortToast("已复制到剪切板！");
                }else {
                    ToastUtils.showShortToast("暂无内容复制到剪切板！");
                }
                break;
        }
    }

    public final void loadInviteData(){
        showLoadingDialog("");

        RxHttp.get("member/invite-data")
                .asClass(ActivityProgressBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onInviteDataSuccess,this::onInviteDataError);
    }

    public final void showAddress(){
        if (address == null){
            return;
        }

        addressNameTv.setText(address.getName());
        addressPhoneTv.setText(address.getPhone());
        // Region and detail are joined with one space; MessageFormat writes a null part as "null".
        addressContentTv.setText(MessageFormat.format("{0} {1}",address.getRegion(),address.getDetail()));
        addressView.setVisibility(View.VISIBLE);

    }

    public final void showShareWindow(){
        if (shareWindow == null){
            shareWindow = new ShareWindow(this);
            shareWindow.setWindowCallback(this::onShareSelected);
        }
        shareWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
    }

    public final void showOrderStatus(){
        if (progress == null){
            return;
        }
        statusTv.setText(getStatusText(progress.getStatus()));

        // The tracking row shows only when a number exists, reading "company:number".
        if (TextUtils.isEmpty(progress.getTrackingNumber())){
            orderLay.setVisibility(View.GONE);
        }else {
            orderLay.setVisibility(View.VISIBLE);
            orderTv.setText(MessageFormat.format("{0}:{1}",progress.getTrackingCompany(),progress.getTrackingNumber()));
        }

        // Status 1 hides the address card, and showAddress shows it again after a pick. From
        // status 2 on, the card shows the address stored on the server.
        if (progress.getStatus() == 1){

            btnTv.setText("领取奖励");
            addressView.setVisibility(View.GONE);
        }else {
            btnTv.setText(getButtonText(progress.getStatus()));
            addressView.setVisibility(View.VISIBLE);

            addressNameTv.setText(progress.getName());
            addressPhoneTv.setText(progress.getPhone());
            addressContentTv.setText(MessageFormat.format("{0} {1}",progress.getRegion(),progress.getDetail()));
        }


        // The prompt line appears only for statuses above 3.
        promptyTv.setVisibility(progress.getStatus() > 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * The labels match the onClick branches: 1 and 2 submit the address, 3 confirms receipt, and
     * anything else shares.
     */
    public final String getButtonText(int status){
        if (status == 1){
            return "确认收货地址并领取奖励";
        }else if (status == 2){
            return "确认修改收货地址";
        }else if (status == 3){
            return "确认收货";
        }else {
            return "邀好友来领";
        }
    }

    /**
     * Any status outside 1 to 3, including 0 or negative values, reads as the last text.
     */
    public final String getStatusText(int status){
        if (status == 1){
            return "待领取";
        }else if (status == 2){
            return "待发货";
        }else if (status == 3){
            return "已发货";
        }else {
            return "已完成";
        }
    }

    public final void shareToWechat(int shareType){
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_share);
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();

        wxMediaMessage.mediaObject = imageObject;
        wxMediaMessage.title = "我在免费领10斤洗衣液，是真的！";
        wxMediaMessage.description = "注册后，您也可以参加哦！";
        // The thumbnail is a 120 by 120 copy of the share icon, while the message image uses the
        // full-size bitmap.
        Bitmap destBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        bitmap.recycle();

        wxMediaMessage.thumbData = WXUtil.bitmapToBytes(destBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // The "img" prefix plus milliseconds gives each request its own transaction string unless
        // two are made in the same millisecond.
        req.transaction = createTransaction("img");
        req.message = wxMediaMessage;
        // The scene comes from onShareSelected: the chat-session constant or the timeline
        // constant.
        req.scene = shareType;

        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // 检查是否安装了微信
        boolean installed = msgApi.isWXAppInstalled();
        // The request is sent only when the WeChat client is installed; otherwise a toast appears
        // and nothing is sent.
        if (installed) {
            msgApi.sendReq(req);
        } else {
            ToastUtils.showShortToast("您还未安装微信客户端，请先安装！");
        }

    }

    private void onShareSelected(ShareBean bean){
        // Action "1" shares to a chat and "2" to the timeline; any other value does nothing.
        if ("1".equals(bean.action)){
            shareToWechat(SendMessageToWX.Req.WXSceneSession);
        }else if ("2".equals(bean.action)){
            shareToWechat(SendMessageToWX.Req.WXSceneTimeline);
        }
    }

    private void onAddressResult(ActivityResult result){
        // Only result code 101 is taken; a cancelled pick, which returns a different code, leaves
        // address unchanged.
        if (result.getResultCode() == 101){
            address = (AddressListBean) result.getData().getSerializableExtra("bean");

            showAddress();
        }
    }

    /**
     * No dismiss here: loadInviteData shows the dialog again and its callbacks dismiss it.
     */
    private void onReceiptSuccess(String s) throws Throwable {
        loadInviteData();
    }

    private void onReceiptError(Throwable e) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(e);
    }

    private void onSetAddressSuccess(String s) throws Throwable {
        ToastUtils.showShortToast("设置成功");
        address = null;
        loadInviteData();
    }

    private void onSetAddressError(Throwable e) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(e);
    }

    /**
     * The new progress replaces the old one completely before the screen is redrawn from it.
     */
    private void onInviteDataSuccess(ActivityProgressBean info) throws Throwable {
        dismissLoadingDialog();
        progress = info;

        showOrderStatus();
    }

    private void onInviteDataError(Throwable e) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(e);
    }
}
