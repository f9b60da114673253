/*
 * Binds a DatingMovingFragment's tab strip and page pager to views found by id under a given root
 * view, and clears them again on unbind. The constructor must run before the fragment uses those
 * fields.
 */
package com.norlavan.makefriends.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.makefriends.R;
import com.google.android.material.tabs.TabLayout;

public class DatingMovingFragment_ViewBinding implements Unbinder {
    public DatingMovingFragment target;

    @UiThread
    public DatingMovingFragment_ViewBinding(DatingMovingFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.moving_tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.moving_viewpager, "field 'viewPager'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DatingMovingFragment target = this.target;
        // The target is nulled before the fields, so a second unbind finds null here and fails
        // instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.viewPager = null;
    }
}
