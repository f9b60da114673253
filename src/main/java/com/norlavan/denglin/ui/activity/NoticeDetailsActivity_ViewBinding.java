/*
 * Connects NoticeDetailsActivity's eight view fields to the views found by id in the source view,
 * and clears them again later. findRequiredViewAsType throws when an id is missing or the view has
 * a different type, so the layout must contain every one of these ids. unbind nulls every field
 * and refuses a second call.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class NoticeDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind knows whose fields to clear; it is null once unbound.
     */
    public NoticeDetailsActivity target;

    @UiThread
    public NoticeDetailsActivity_ViewBinding(NoticeDetailsActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is missing or the
        // type does not match.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.article_details_title, "field 'titleTv'", TextView.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.article_details_icon, "field 'iconIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.article_details_name, "field 'nameTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.article_details_time, "field 'timeTv'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.article_details_web, "field 'webView'", WebView.class);
        target.feetTv = Utils.findRequiredViewAsType(source, R.id.article_details_feet, "field 'feetTv'", TextView.class);
        target.likeLayout = Utils.findRequiredViewAsType(source, R.id.article_details_layout, "field 'likeLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeDetailsActivity target = this.target;
        // A second unbind throws instead of doing nothing, because the first one already nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views after unbinding.
        target.mTitleBar = null;
        target.titleTv = null;
        target.iconIv = null;
        target.nameTv = null;
        target.timeTv = null;
        target.webView = null;
        target.feetTv = null;
        target.likeLayout = null;
    }
}
