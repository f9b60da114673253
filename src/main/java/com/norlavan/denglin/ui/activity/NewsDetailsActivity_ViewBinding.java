/*
 * Connects the views of a NewsDetailsActivity layout to the activity's fields and routes clicks on
 * them to the activity's onClick method, using ButterKnife's runtime helpers. The constructor
 * looks up each view by id in the source view, stores it on the target, and gives each clickable
 * one a debouncing listener, keeping that view in a field of this class. unbind then clears the
 * target's fields and this class's fields, and detaches those listeners. The constructor must run
 * first, and unbind may be called only once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.GridImagerLayout;
import com.norlavan.common.view.LabelsView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.view.CircularProgressView;

/**
 * Each instance serves one activity; the target reference and the listener-bearing view fields are
 * the state that unbind later clears.
 */
public class NewsDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity from construction until unbind; unbind uses a null value here to
     * detect that bindings were already cleared.
     */
    public NewsDetailsActivity target;

    /**
     * These fields keep each clickable view so unbind can remove its listener; forwardView and
     * collectView exist only here, since the target has no field for those views.
     */
    public View likeView;
    public View commendView;
    public View phoneView;
    public View addressLayView;
    public View topView;
    public View refreshView;
    public View upperView;
    public View lowerView;
    public View bountyBtnView;
    public View rewardView;
    public View openRewardView;
    public View forwardView;
    public View collectView;

    /**
     * Must run on the UI thread; every id looked up here must exist in source with a compatible
     * view type, otherwise the Utils helpers throw, so the layout and this class must change
     * together.
     */
    @UiThread
    public NewsDetailsActivity_ViewBinding(final NewsDetailsActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each clickable view so the same instance can be cast for the
        // target field and kept untyped for the listener field.
        View view;
        // findRequiredViewAsType finds and casts in one call; the quoted description only feeds
        // the exception message when the view is missing or of the wrong type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.news_details_icon, "field 'iconIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.news_details_name, "field 'nameTv'", TextView.class);
        target.labelLay = Utils.findRequiredViewAsType(source, R.id.news_details_label, "field 'labelLay'", LinearLayout.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.news_details_content, "field 'contentTv'", TextView.class);
        target.mGridImagerLayout = Utils.findRequiredViewAsType(source, R.id.news_details_imager, "field 'mGridImagerLayout'", GridImagerLayout.class);
        // Clickable views take two steps, lookup then cast, so the untyped view can also be stored
        // in likeView and given a listener.
        view = Utils.findRequiredView(source, R.id.news_details_like, "field 'likeTv' and method 'onClick'");
        target.likeTv = Utils.castView(view, R.id.news_details_like, "field 'likeTv'", TextView.class);
        likeView = view;
        // Every listener forwards to the single target.onClick, so that method must tell the views
        // apart by the clicked view, for example by its id; the debouncing base class suppresses
        // rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.news_details_commend, "field 'commendTv' and method 'onClick'");
        target.commendTv = Utils.castView(view, R.id.news_details_commend, "field 'commendTv'", TextView.class);
        commendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.news_details_time, "field 'timeTv'", TextView.class);
        target.labelList = Utils.findRequiredViewAsType(source, R.id.news_details_lable, "field 'labelList'", LabelsView.class);
        // Despite the Tv suffix, this view is cast to ImageView, so the layout element must be an
        // ImageView or the cast fails.
        view = Utils.findRequiredView(source, R.id.news_details_phone, "field 'phoneTv' and method 'onClick'");
        target.phoneTv = Utils.castView(view, R.id.news_details_phone, "field 'phoneTv'", ImageView.class);
        phoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The listener sits on the whole address container, so a tap anywhere in it, including on
        // addressTv, reaches onClick.
        view = Utils.findRequiredView(source, R.id.make_friends_address_lay, "field 'addressLay' and method 'onClick'");
        target.addressLay = Utils.castView(view, R.id.make_friends_address_lay, "field 'addressLay'", LinearLayout.class);
        addressLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two views are bound without listeners, so nothing needs to be detached for them in
        // unbind.
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.make_friends_address, "field 'addressTv'", TextView.class);
        target.optLay = Utils.findRequiredViewAsType(source, R.id.item_same_city_opt, "field 'optLay'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.item_same_city_top, "field 'topTv' and method 'onClick'");
        target.topTv = Utils.castView(view, R.id.item_same_city_top, "field 'topTv'", TextView.class);
        topView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_same_city_refresh, "field 'refreshTv' and method 'onClick'");
        target.refreshTv = Utils.castView(view, R.id.item_same_city_refresh, "field 'refreshTv'", TextView.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_same_city_upper, "field 'upperTv' and method 'onClick'");
        target.upperTv = Utils.castView(view, R.id.item_same_city_upper, "field 'upperTv'", TextView.class);
        upperView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_same_city_lower, "field 'lowerTv' and method 'onClick'");
        target.lowerTv = Utils.castView(view, R.id.item_same_city_lower, "field 'lowerTv'", TextView.class);
        lowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_same_city_bounty_btn, "field 'bountyBtn' and method 'onClick'");
        // The bounty button is a CardView rather than a Button, and it gets the same click routing
        // as the text views.
        target.bountyBtn = Utils.castView(view, R.id.item_same_city_bounty_btn, "field 'bountyBtn'", CardView.class);
        bountyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The progress view and its text are display-only bindings with no click handling.
        target.mTasksCompletedView = Utils.findRequiredViewAsType(source, R.id.item_same_city_completed, "field 'mTasksCompletedView'", CircularProgressView.class);
        target.bountyTv = Utils.findRequiredViewAsType(source, R.id.item_same_city_completed_tv, "field 'bountyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.news_details_reward, "field 'rewardTv' and method 'onClick'");
        target.rewardTv = Utils.castView(view, R.id.news_details_reward, "field 'rewardTv'", TextView.class);
        rewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_same_city_reward, "field 'openRewardTv' and method 'onClick'");
        target.openRewardTv = Utils.castView(view, R.id.item_same_city_reward, "field 'openRewardTv'", TextView.class);
        openRewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Forward and collect are bound only for clicks; the description mentions only the method
        // because there is no target field to fill.
        view = Utils.findRequiredView(source, R.id.item_same_city_forward, "method 'onClick'");
        forwardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_same_city_collect, "method 'onClick'");
        collectView = view;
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
        NewsDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest of the work means any later call hits the check above
        // even if this call is interrupted part way.
        this.target = null;

        // Setting the activity's view fields to null drops its references to the layout; any later
        // use of these fields by the activity will see null.
        target.mTitleBar = null;
        target.iconIv = null;
        target.nameTv = null;
        target.labelLay = null;
        target.contentTv = null;
        target.mGridImagerLayout = null;
        target.likeTv = null;
        target.commendTv = null;
        target.timeTv = null;
        target.labelList = null;
        target.phoneTv = null;
        target.addressLay = null;
        target.addressTv = null;
        target.optLay = null;
        target.topTv = null;
        target.refreshTv = null;
        target.upperTv = null;
        target.lowerTv = null;
        target.bountyBtn = null;
        target.mTasksCompletedView = null;
        target.bountyTv = null;
        target.rewardTv = null;
        target.openRewardTv = null;

        // Each listener is removed before its reference is dropped, so the detached views no
        // longer hold listeners that point back to the activity; these fields are read without
        // null checks, which holds because the constructor set all of them.
        likeView.setOnClickListener(null);
        likeView = null;
        commendView.setOnClickListener(null);
        commendView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        addressLayView.setOnClickListener(null);
        addressLayView = null;
        topView.setOnClickListener(null);
        topView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
        upperView.setOnClickListener(null);
        upperView = null;
        lowerView.setOnClickListener(null);
        lowerView = null;
        bountyBtnView.setOnClickListener(null);
        bountyBtnView = null;
        rewardView.setOnClickListener(null);
        rewardView = null;
        openRewardView.setOnClickListener(null);
        openRewardView = null;
        // Forward and collect have no target field, so clearing their listener and reference here
        // is the only cleanup they need.
        forwardView.setOnClickListener(null);
        forwardView = null;
        collectView.setOnClickListener(null);
        collectView = null;
    }
}
