/*
 * Connects OrderActivity's title bar, tab layout and ViewPager2 fields to the views with matching
 * ids, and the constructor fails if any is missing or of the wrong type. unbind clears the fields
 * again and throws if called a second time.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.google.android.material.tabs.TabLayout;

public class OrderActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which the check in unbind relies on.
     */
    public OrderActivity target;

    @UiThread
    public OrderActivity_ViewBinding(OrderActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.order_tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPage = Utils.findRequiredViewAsType(source, R.id.order_viewPager, "field 'mViewPage'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mTabLayout = null;
        target.mViewPage = null;
    }
}
