/*
 * Wires the article screen's layout to its activity: each view is looked up by id, cast to its
 * field's type and stored in the activity. The like, comment, follow, reward and forward views
 * also get a debouncing click listener that calls the activity's onClick. unbind reverses all of
 * this once, clearing the fields and listeners.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.view.CircularProgressView;

public class ArticleDetailsActivity_ViewBinding implements Unbinder {
  public ArticleDetailsActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners later.
   */
  public View feetView;

  public View likeView;

  public View commendView;

  public View rewardView;

  public View forwardView;

  @UiThread
  public ArticleDetailsActivity_ViewBinding(ArticleDetailsActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view, so the same instance gets both the field cast
    // and the listener.
    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.article_details_title, "field 'titleTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.article_details_icon, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.article_details_name, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.article_details_time, "field 'timeTv'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.article_details_web, "field 'webView'", WebView.class);
    // The view is found first and cast afterwards, so the lookup's description names both the
    // field and the onClick method that depend on this id.
    view = Utils.findRequiredView(source, R.id.article_details_feet, "field 'feetTv' and method 'onClick'");
    target.feetTv = Utils.castView(view, R.id.article_details_feet, "field 'feetTv'", TextView.class);
    feetView = view;
    // DebouncingOnClickListener sits in front of the activity's own fast-click check, and each
    // click is passed to onClick with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_details_like, "field 'likeTv' and method 'onClick'");
    target.likeTv = Utils.castView(view, R.id.article_details_like, "field 'likeTv'", TextView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.article_details_commend, "field 'commendTv' and method 'onClick'");
    target.commendTv = Utils.castView(view, R.id.article_details_commend, "field 'commendTv'", TextView.class);
    commendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are bound to fields only and get no click listener.
    target.bountyBtn = Utils.findRequiredViewAsType(source, R.id.article_details_bounty_btn, "field 'bountyBtn'", CardView.class);
    target.mTasksCompletedView = Utils.findRequiredViewAsType(source, R.id.article_details_completed, "field 'mTasksCompletedView'", CircularProgressView.class);
    target.bountyTv = Utils.findRequiredViewAsType(source, R.id.article_details_completed_tv, "field 'bountyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.article_details_reward, "field 'rewardTv' and method 'onClick'");
    target.rewardTv = Utils.castView(view, R.id.article_details_reward, "field 'rewardTv'", TextView.class);
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The forward view is not stored in any activity field; only its click listener is installed.
    view = Utils.findRequiredView(source, R.id.article_details_forward, "method 'onClick'");
    forwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailsActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that runs later and touches them
    // will fail.
    target.mTitleBar = null;
    target.titleTv = null;
    target.iconIv = null;
    target.nameTv = null;
    target.timeTv = null;
    target.webView = null;
    target.feetTv = null;
    target.likeTv = null;
    target.commendTv = null;
    target.bountyBtn = null;
    target.mTasksCompletedView = null;
    target.bountyTv = null;
    target.rewardTv = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    feetView.setOnClickListener(null);
    feetView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    commendView.setOnClickListener(null);
    commendView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
  }
}
