/*
 * Shows a web page whose url and optional title come from the intent. It adds a title bar, a
 * progress bar driven by the WebView callbacks, and, when the isHideAgree extra is true, an
 * agree/disagree button row. Both buttons write the boolean "app_is_policy" to MMKV, which
 * WelcomeActivity reads at launch. The back key walks the WebView history before leaving, and the
 * pause, resume and destroy callbacks are passed on to the WebView.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.webview_view)
    public WebView webView;
    @BindView(R.id.webview_progress)
    public ProgressBar progressBar;
    @BindView(R.id.webview_btn_lay)
    public LinearLayout btnLay;

    /**
     * Title from the intent; when it is empty, the page's own title is shown instead.
     */
    public String title;
    public String url;
    /**
     * When true, the agree/disagree row is shown. The default of false hides it.
     */
    public boolean isHideAgree = false;

    /**
     * Static accessor that the WebChromeClient uses to read the title field when its callback
     * fires.
     */
    public static String getTitle(WebViewActivity activity) {
        return activity.title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        isHideAgree = getIntent().getBooleanExtra("isHideAgree", false);
        // The row is VISIBLE when the extra is true and GONE otherwise.
        btnLay.setVisibility(isHideAgree? View.VISIBLE:View.GONE);
        mTitleBar.bindActivity(this);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持运行js
        settings.setUseWideViewPort(true);//缩放至屏幕大小
        settings.setLoadWithOverviewMode(true);//缩放至屏幕适应大小
        settings.setSupportZoom(true);//是否支持手势缩放
        settings.setBuiltInZoomControls(true);//设置内置缩放控件
        settings.setDisplayZoomControls(false);//是否显示缩放控件，false为隐藏
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and only goes to the
        // network on a miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  //设置缓存模式
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过js打开新的窗口
        settings.setLoadsImagesAutomatically(true);  //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // These checks cover callbacks that arrive after unbind has set the view fields to
                // null.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);// 加载完成
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);// 开始加载
                }
            }

            // Every navigation loads in this same WebView, and returning true stops the system
            // from handling the url itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //加载当前的链接
                view.loadUrl(url);
                return true;//返回true，在webview内部跳转
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // newProgress runs from 0 to 100 and is copied straight to the bar.
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is only used when the intent gave none, so an explicit title is
                // never replaced.
                if (TextUtils.isEmpty(getTitle(WebViewActivity.this))) {
                    if (mTitleBar != null) {
                        mTitleBar.setTitle(title);
                    }
                }
            }
        });
        // With no url, nothing loads and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @OnClick({R.id.webview_disagree, R.id.webview_agree})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.webview_disagree:{
                // 不同意
                MMKVUtils.putBoolean("app_is_policy", false);
                ActivityStackManager.getInstance().finishActivity(mActivity);
                break;
            }
            case R.id.webview_agree:{
                // 同意
                MMKVUtils.putBoolean("app_is_policy", true);
                finish();
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null){
            // Releases the WebView once the activity is finishing.
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while history exists. Only at the first page does the
        // default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Pauses the WebView's extra processing, such as scripts and timers, while the screen
            // is hidden; onResume restarts it.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
