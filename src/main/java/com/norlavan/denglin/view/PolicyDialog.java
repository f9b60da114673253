/*
 * Non-cancelable dialog showing a privacy policy page in a WebView sized from the screen height,
 * with agree and disagree buttons. Each button reports a boolean to ClickListener before
 * dismissing. Dismissing also destroys the WebView, so after a dismiss this instance's WebView can
 * no longer load content.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.denglin.R;

/**
 * 隐私政策
 */
public class PolicyDialog extends Dialog {

    public Activity activity;

    public WebView webView;
    public TextView disagreeButton;
    public TextView agreeButton;

    public ClickListener clickListener;

    public PolicyDialog(@NonNull Activity activity) {
        super(activity, R.style.PermissionStatementDialog);
        this.activity = activity;
    }

    private void onDisagreeClick(View v) {

        if (clickListener != null) {
            // false means disagree; the listener is told before the dialog closes.
            clickListener.onResult(false);
        }

        dismiss();
    }

    private void onAgreeClick(View v) {

        if (clickListener != null) {
            // true means agree; the listener is told before the dialog closes.
            clickListener.onResult(true);
        }

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_policy);
        webView = findViewById(R.id.webview_view);

        int screenHeight = getScreenHeight();
        // Leaves room below the page for the buttons: with a 1920 px screen and dpToPx(250)
        // returning 750, the WebView gets 1920 - 750 = 1170 px.
        webView.getLayoutParams().height = screenHeight - DisplayUtil.dpToPx(250.0F);

        disagreeButton = findViewById(R.id.webview_disagree);
        agreeButton = findViewById(R.id.webview_agree);

        initWebView();
        disagreeButton.setOnClickListener(this::onDisagreeClick);
        agreeButton.setOnClickListener(this::onAgreeClick);
    }

    public int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        // Height of the default display in pixels as reported by DisplayMetrics.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public final void initWebView() {

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // A cached copy of the page is used when present; the network is tried only otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");

        // Links followed inside the page load in this same WebView; returning true tells WebView
        // the navigation was handled here.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.loadUrl("http://www.app-host.example/privacy.html");
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The null check covers a dismiss before onCreate has created the WebView.
        if (webView != null) {
            webView.destroy();
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void onResult(boolean isAgree);
    }
}
