/*
 * Shows the app version and a menu of rows, each of which opens a web page, another screen, the
 * share window or an update service. Clicks arrive through the generated binding, pass a per-view
 * fast-click guard, then branch on the view id. Sharing builds one ShareWindow on first use, and
 * its callback maps the chosen action to a WeChat scene. shareWebpage then assembles a webpage
 * message with a thumbnail and sends it only when WeChat is installed.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ShareBean;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.service.DownloadService;
import com.norlavan.denglin.utils.WXUtil;
import com.norlavan.denglin.view.ShareWindow;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.about_version)
    public TextView versionTv;

    public ShareWindow shareWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        String version = SystemUtils.getVersionName(context);
        versionTv.setText("V " + version);
    }

    /**
     * Builds a WeChat request transaction id from the current time in milliseconds, prefixed by
     * type when one is given. For example, "webpage" at 1234 ms gives "webpage1234", and null
     * gives just "1234". Two calls with the same type in the same millisecond yield the same id.
     */
    public final String createTransactionId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return type + System.currentTimeMillis();
    }

    /**
     * The window is created and its callback wired only on first use, then reused. It is anchored
     * to the title bar but placed at the bottom centre.
     */
    public final void showShareWindow() {
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this);
            shareWindow.setWindowCallback(this::handleShareAction);
        }
        shareWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Action "1" maps to scene 0 and "2" to scene 1, matching the SDK's WXSceneSession and
     * WXSceneTimeline. Any other action sends nothing.
     */
    private void handleShareAction(ShareBean bean) {
        if ("1".equals(bean.action)) {
            shareWebpage(0);
        } else if ("2".equals(bean.action)) {
            shareWebpage(1);
        }
    }

    public final void shareWebpage(int type) {

        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = "http://www.app.example/down.html";

        WXMediaMessage message = new WXMediaMessage(object);
        message.title = "你来，我来，大家来！";
        message.description = "聊天交友，短视频，分类信息，社区电商，应用软件";

        // The app icon is decoded and converted to bytes for the message thumbnail.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.norlavan.common.R.mipmap.icon);
        byte[] bytes = WXUtil.bitmapToBytes(bitmap, true);
        message.thumbData = bytes;

        SendMessageToWX.Req request = new SendMessageToWX.Req();
        request.transaction = createTransactionId("webpage");
        request.message = message;
        request.scene = type;

        // A new API instance is created for each share. When WeChat is absent, the built request
        // is dropped and a toast asks the user to install it.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (api.isWXAppInstalled()) {
            api.sendReq(request);
        } else {
            ToastUtils.showShortToast("您还未安装微信客户端，请先安装！");
        }
    }

    @OnClick({
            R.id.about_agreement,
            R.id.about_feedback,
            R.id.about_help,
            R.id.about_introduce,
            R.id.about_updata,
            R.id.about_policy,
            R.id.about_share,
    })
    public void onClick(View v) {
        // When ClickDebouncer reports a fast click for this view id, the tap is dropped before any
        // screen or service is started.
        if (ClickDebouncer.isFastClick(v.getId())) {
            return;
        }
        Bundle bundle;
        switch (v.getId()) {
            // Agreement and policy both open WebViewActivity and differ only in their title and
            // url extras. Feedback passes just a title.
            case R.id.about_agreement:
                bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("url", "http://www.app.example/protocol.html");
                openActivityWithBundle(WebViewActivity.class, bundle);
                break;
            case R.id.about_feedback:
                bundle = new Bundle();
                bundle.putString("title", "意见反馈");
                openActivityWithBundle(FeedbackActivity.class, bundle);
                break;
            case R.id.about_help:
                openActivity(HelpActivity.class);
                break;
            case R.id.about_introduce:
                openActivity(AppIntroductionActivity.class);
                break;
            case R.id.about_policy:
                bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", "http://www.app.example/privacy.html");
                openActivityWithBundle(WebViewActivity.class, bundle);
                break;
            case R.id.about_share:
                showShareWindow();
                break;
            // The update row starts DownloadService with is_show_toast set to true instead of
            // opening a screen.
            case R.id.about_updata:
                Intent intent = new Intent(context, DownloadService.class);
                intent.putExtra("is_show_toast", true);
                startService(intent);
                break;
        }
    }
}
