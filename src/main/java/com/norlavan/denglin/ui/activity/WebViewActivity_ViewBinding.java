/*
 * Links WebViewActivity to its layout. It looks up the title bar, WebView, progress bar and button
 * row into the activity's fields, and wires the disagree and agree views to target.onClick through
 * debouncing listeners. unbind clears those fields and listeners, and throws if called a second
 * time.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class WebViewActivity_ViewBinding implements Unbinder {
    public WebViewActivity target;

    public View disagreeView;

    public View agreeView;

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type, so the layout and
        // these fields must stay in step.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webview_view, "field 'webView'", WebView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'progressBar'", ProgressBar.class);
        target.btnLay = Utils.findRequiredViewAsType(source, R.id.webview_btn_lay, "field 'btnLay'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.webview_disagree, "method 'onClick'");
        disagreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.webview_agree, "method 'onClick'");
        agreeView = view;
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
        WebViewActivity target = this.target;
        // Guards against a second unbind on an already cleared binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        // After this, the activity's webView is null, which the null checks in its lifecycle
        // callbacks allow for.
        target.webView = null;
        target.progressBar = null;
        target.btnLay = null;

        // Detaching the listeners keeps the buttons from calling into a finished activity.
        disagreeView.setOnClickListener(null);
        disagreeView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
