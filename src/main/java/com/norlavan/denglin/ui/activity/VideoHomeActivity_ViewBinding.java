/*
 * Binds VideoHomeActivity's views and click handlers from a layout root, then clears them again.
 * The constructor finds each required view, stores it in the activity's public fields, and routes
 * clicks on the back view and the two follow views to the activity's onClick. unbind reverses all
 * of this and can run only once. The three stored views are kept only so unbind can detach their
 * listeners.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class VideoHomeActivity_ViewBinding implements Unbinder {
	public VideoHomeActivity target;

	public View backView;
	public View focusView;
	public View titleFocusView;

	@UiThread
	public VideoHomeActivity_ViewBinding(final VideoHomeActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws with a message naming the field when the id is missing or
		// the view has the wrong type, so a layout mismatch fails at bind time.
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.video_home_toolbar, "field 'mToolbar'", Toolbar.class);
		target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.video_home_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
		target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.video_home_collapsing, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
		// A view that has both a field and a click handler is found first, then cast, and kept in
		// a member so unbind can remove its listener later.
		view = Utils.findRequiredView(source, R.id.video_home_back, "field 'backIv' and method 'onClick'");
		target.backIv = Utils.castView(view, R.id.video_home_back, "field 'backIv'", ImageView.class);
		backView = view;
		// The debouncing listener filters rapid repeat clicks, then passes the tapped view to the
		// activity's onClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.video_home_title, "field 'titleTv'", TextView.class);
		target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.video_home_nickname, "field 'nicknameTv'", TextView.class);
		target.avatarTv = Utils.findRequiredViewAsType(source, R.id.video_home_avatar, "field 'avatarTv'", ImageView.class);
		target.titleAvatarTv = Utils.findRequiredViewAsType(source, R.id.video_home_title_avatar, "field 'titleAvatarTv'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.video_home_focus, "field 'focusTv' and method 'onClick'");
		target.focusTv = Utils.castView(view, R.id.video_home_focus, "field 'focusTv'", TextView.class);
		focusView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.video_home_title_focus, "field 'titleFocusTv' and method 'onClick'");
		target.titleFocusTv = Utils.castView(view, R.id.video_home_title_focus, "field 'titleFocusTv'", TextView.class);
		titleFocusView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.video_home_recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.fanNumTv = Utils.findRequiredViewAsType(source, R.id.video_home_fan_num, "field 'fanNumTv'", TextView.class);
		target.videoNumTv = Utils.findRequiredViewAsType(source, R.id.video_home_video_num, "field 'videoNumTv'", TextView.class);
		target.belongTv = Utils.findRequiredViewAsType(source, R.id.video_home_belong, "field 'belongTv'", TextView.class);
	}

	/**
	 * Clearing target first makes a second call throw IllegalStateException instead of running the
	 * cleanup twice.
	 */
	@Override
	@CallSuper
	public void unbind() {
		VideoHomeActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		// Nulling every view field drops the activity's references into the view tree.
		target.mToolbar = null;
		target.mAppBarLayout = null;
		target.collapsingToolbarLayout = null;
		target.backIv = null;
		target.titleTv = null;
		target.nicknameTv = null;
		target.avatarTv = null;
		target.titleAvatarTv = null;
		target.focusTv = null;
		target.titleFocusTv = null;
		target.recyclerView = null;
		target.fanNumTv = null;
		target.videoNumTv = null;
		target.belongTv = null;

		// These listeners reach the activity through target, so they are removed before the stored
		// views are released.
		backView.setOnClickListener(null);
		backView = null;
		focusView.setOnClickListener(null);
		focusView = null;
		titleFocusView.setOnClickListener(null);
		titleFocusView = null;
	}
}
