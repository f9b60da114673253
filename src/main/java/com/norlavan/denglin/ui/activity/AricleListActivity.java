/*
 * Hosts two ArticleFragment pages, one per tab, in a ViewPager2 under a TabLayout, and adds a
 * search icon to the title bar. setupTabs must run before the MainAdapter is built, because it
 * fills the fragments list the adapter receives. Tab selection reaches the pager through
 * ViewPagerOnTabSelectedListener. The page callback selects the matching tab in return.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.MainAdapter;
import com.norlavan.denglin.ui.fragment.ArticleFragment;
import com.norlavan.denglin.utils.ViewPagerOnTabSelectedListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AricleListActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.list_tablayout)
    public TabLayout mTabLayout;
    @BindView(R.id.list_viewpage)
    public ViewPager2 mViewPage;
    /**
     * Titles pair with fragments by index: 0 with the "recommend" fragment and 1 with "feed". Both
     * lists must stay the same length.
     */
    public String[] tabTitles = {"最新","关注"};
    public MainAdapter pagerAdapter;
    public List<Fragment> fragments = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_list;
    }

    @Override
    public void initViewData(@Nullable Bundle arguments) {
        mTitleBar.bindActivity(this);
        mTitleBar.setTitle("文章");
        mTitleBar.setRightIconVisible(true);
        mTitleBar.setRightIcon(com.norlavan.common.R.drawable.ic_search);
        mTitleBar.setRightIconClickListener(this::onSearchClick);

        setupTabs();
        pagerAdapter = new MainAdapter(this, fragments);
        mViewPage.setAdapter(pagerAdapter);
        // Swiping is turned off, so pages change only through the tabs or from code.
        mViewPage.setUserInputEnabled(false);
        mTabLayout.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(mViewPage));
        mViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page position maps straight to tab index. getTabAt returns null for a position
                // that has no tab, so every page needs a tab.
                mTabLayout.getTabAt(position).select();
            }
        });
    }

    public final void setupTabs() {
        fragments.add(ArticleFragment.newInstance("recommend"));
        fragments.add(ArticleFragment.newInstance("feed"));

        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            String title = tabTitles[i];

            // Only the first tab's text is made bold, once at setup; later tab selections do not
            // move the bold.
            if (i == 0) {
                SpannableString ss = new SpannableString(title);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(ss);
            } else {
                tab.setText(title);
            }

            mTabLayout.addTab(tab);
        }
    }

    private void onSearchClick(View view) {
        // Taps that clickChecker reports as too fast are dropped, so repeated taps do not stack
        // search screens.
        if (clickChecker.isFastClick(view.getId())) return;
        openActivity(SearchAricleActivity.class);
    }
}
