/*
 * Keeps a ViewPager2 in step with a TabLayout by moving the pager to the selected tab's index;
 * unselecting and reselecting a tab do nothing.
 */
package com.norlavan.denglin.utils;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Turns the pager to the page of the selected tab.
 */
public class ViewPagerOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public ViewPager2 viewPager;

    public ViewPagerOnTabSelectedListener(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A null pager makes the listener do nothing, and the pager is not set again when it
        // already shows the tab's page.
        if (viewPager != null && viewPager.getCurrentItem() != tab.getPosition()) {
            viewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
