/*
 * Keeps a ViewPager2 in step with a TabLayout by jumping straight to the selected tab's page. When
 * highlightTabs is true, the selected tab's custom view gets a highlight background and white
 * text, and a deselected tab loses its background and turns black; reselecting does nothing.
 */
package com.norlavan.denglin.utils;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.google.android.material.tabs.TabLayout;

public class MainTabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final ViewPager2 viewPager;

    public boolean highlightTabs = false;

    public MainTabSelectedListener(ViewPager2 viewPager, boolean highlightTabs) {
        this.viewPager = viewPager;
        this.highlightTabs = highlightTabs;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

        // The false argument switches pages at once instead of scrolling through the pages in
        // between.
        viewPager.setCurrentItem(tab.getPosition(), false);

        if (highlightTabs) {
            // Requires each tab to have a custom view containing item_tab_tv; without one, the
            // lookup or the styling below throws a NullPointerException.
            View view = tab.getCustomView();
            TextView tv = view.findViewById(R.id.item_tab_tv);

            tv.setBackgroundResource(R.drawable.item_tab_bg);
            tv.setTextColor(App.getInstance().getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

        if (highlightTabs) {
            View v = tab.getCustomView();
            TextView tv = v.findViewById(R.id.item_tab_tv);

            tv.setBackground(null);
            tv.setTextColor(App.getInstance().getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
