/*
 * Connects ShortVideoActivity's pager and tab layout fields. It routes clicks on the back, add and
 * search views through debouncing listeners to target.onClick. unbind clears those fields and
 * listeners and can succeed only once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;
import com.google.android.material.tabs.TabLayout;

public class ShortVideoActivity_ViewBinding implements Unbinder {

    /**
     * Nulled by unbind; a null value marks the binding as already cleared.
     */
    public ShortVideoActivity target;

    /**
     * Held only to detach its click listener in unbind.
     */
    public View backView;

    public View addView;

    public View searchView;

    @UiThread
    public ShortVideoActivity_ViewBinding(ShortVideoActivity target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted description if the view is missing or not of the expected type.
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.short_video_viewpager, "field 'mViewPage'", ViewPager2.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.short_video_tabLayout, "field 'mTabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.short_video_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.short_video_add, "method 'onClick'");
        addView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.short_video_search, "method 'onClick'");
        searchView = view;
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
        ShortVideoActivity target = this.target;
        // The first unbind clears target, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPage = null;
        target.mTabLayout = null;

        // Each listener is removed before its reference is dropped.
        backView.setOnClickListener(null);
        backView = null;
        addView.setOnClickListener(null);
        addView = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }
}
