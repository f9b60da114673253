/*
 * Connects the activity's layout to its fields and click handling: the constructor looks up each
 * view by ID, stores it in the matching activity field, and gives clickable views a listener that
 * forwards to the activity's onClick. Clickable views are also kept in this object's own fields so
 * unbind can later detach their listeners. unbind reverses everything, nulling the activity's
 * fields and this object's references, and may run only once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;
import com.norlavan.denglin.view.CircularProgressView;
import com.norlavan.denglin.view.CustomizeVideoPlayer;

public class ShortVideoDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  public ShortVideoDetailsActivity target;

  /**
   * Clickable views are held here only so unbind can remove their listeners.
   */
  public View likeView;

  public View feetView;

  public View deleteView;

  public View rewardView;

  public View backView;

  public View commendView;

  public View forwardView;

  @UiThread
  public ShortVideoDetailsActivity_ViewBinding(final ShortVideoDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the layout lacks that ID or the view has
    // another type.
    target.gsyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'gsyVideoPlayer'", CustomizeVideoPlayer.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.tv_avatar, "field 'iconIv'", ImageView.class);
    // Views that are both fields and click sources are found once and then cast, so one object
    // serves both roles.
    view = Utils.findRequiredView(source, R.id.item_same_city_like_iv, "field 'likeIv' and method 'onClick'");
    target.likeIv = Utils.castView(view, R.id.item_same_city_like_iv, "field 'likeIv'", ImageView.class);
    likeView = view;
    // Clicks pass through ButterKnife's debouncing wrapper before reaching the activity's shared
    // onClick, which picks the action by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The collect views are bound for display only and get no click listener.
    target.collectIv = Utils.findRequiredViewAsType(source, R.id.item_same_city_collect_iv, "field 'collectIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
    target.likeTv = Utils.findRequiredViewAsType(source, R.id.item_same_city_like_tv, "field 'likeTv'", TextView.class);
    target.commendTv = Utils.findRequiredViewAsType(source, R.id.item_same_city_commend_tv, "field 'commendTv'", TextView.class);
    target.collectTv = Utils.findRequiredViewAsType(source, R.id.item_same_city_collect_tv, "field 'collectTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_feet, "field 'feetIv' and method 'onClick'");
    target.feetIv = Utils.castView(view, R.id.tv_feet, "field 'feetIv'", ImageView.class);
    feetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.short_video_details_delete, "field 'deleteIv' and method 'onClick'");
    target.deleteIv = Utils.castView(view, R.id.short_video_details_delete, "field 'deleteIv'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bountyBtn = Utils.findRequiredViewAsType(source, R.id.article_details_bounty_btn, "field 'bountyBtn'", CardView.class);
    target.mTasksCompletedView = Utils.findRequiredViewAsType(source, R.id.article_details_completed, "field 'mTasksCompletedView'", CircularProgressView.class);
    target.bountyTv = Utils.findRequiredViewAsType(source, R.id.article_details_completed_tv, "field 'bountyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.short_video_details_reward, "field 'rewardTv' and method 'onClick'");
    target.rewardTv = Utils.castView(view, R.id.short_video_details_reward, "field 'rewardTv'", TextView.class);
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Back, comment and forward have no activity field; they are looked up only to wire clicks.
    view = Utils.findRequiredView(source, R.id.short_video_details_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_same_city_commend_iv, "method 'onClick'");
    commendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_same_city_forward, "method 'onClick'");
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
    ShortVideoDetailsActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled so the activity no longer holds these views; thumbIv is left
    // alone because the binding never set it.
    target.gsyVideoPlayer = null;
    target.iconIv = null;
    target.likeIv = null;
    target.collectIv = null;
    target.titleTv = null;
    target.nameTv = null;
    target.likeTv = null;
    target.commendTv = null;
    target.collectTv = null;
    target.feetIv = null;
    target.deleteIv = null;
    target.bountyBtn = null;
    target.mTasksCompletedView = null;
    target.bountyTv = null;
    target.rewardTv = null;

    // Listeners are removed before the references are dropped so these views no longer call back
    // into the activity.
    likeView.setOnClickListener(null);
    likeView = null;
    feetView.setOnClickListener(null);
    feetView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
    backView.setOnClickListener(null);
    backView = null;
    commendView.setOnClickListener(null);
    commendView = null;
    forwardView.setOnClickListener(null);
    forwardView = null;
  }
}
