/*
 * Shows a fan list split into two tabs, each backed by its own FansListFragment, inside a
 * ViewPager2 with swiping turned off. initViewData builds the tabs and fragments and hands the
 * fragment list to the adapter. It then links tab selection to the pager, and page changes back to
 * the matching tab.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.MainAdapter;
import com.norlavan.denglin.ui.fragment.FansListFragment;
import com.norlavan.denglin.utils.ViewPagerOnTabSelectedListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FansListActivity extends BaseActivity {

  @BindView(R.id.titleBar)
  public TitleBar mTitleBar;

  @BindView(R.id.list_tablayout)
  public TabLayout mTabLayout;

  @BindView(R.id.list_viewpage)
  public ViewPager2 mViewPage;

  public MainAdapter adapter;
  public String[] tabTitles = new String[]{"视频", "文章"};
  public List<Fragment> fragments = new ArrayList<>();

  @Override
  public void initViewData(@Nullable Bundle savedInstanceState) {
    mTitleBar.bindActivity(this);
    mTitleBar.setTitle("粉丝");

    // initTabs must run before the adapter is made, so the fragment list already holds both pages
    // when it is handed over.
    initTabs();

    adapter = new MainAdapter(this, fragments);
    mViewPage.setAdapter(adapter);
    // With swipes off, the page changes only through code, such as the tab listener added next.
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
        // getTabAt returns null for a position with no tab. With two fragments and two tabs,
        // positions 0 and 1 each have one.
        mTabLayout.getTabAt(position).select();
      }
    });
  }

  public final void initTabs() {
    // Fragments must be added in the same order as tabTitles, because tab i and page i are paired
    // by index.
    FansListFragment videoFragment = FansListFragment.newInstance(1);
    fragments.add(videoFragment);

    FansListFragment articleFragment = FansListFragment.newInstance(3);
    fragments.add(articleFragment);

    for (int i = 0; i < tabTitles.length; i++) {
      TabLayout.Tab tab = mTabLayout.newTab();
      String title = tabTitles[i];
      // Only the first tab's title is bold, through a StyleSpan that covers the whole string.
      if (i == 0) {
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(spannableString);
      } else {
        tab.setText(title);
      }
      mTabLayout.addTab(tab);
    }

  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_follow_list;
  }
}
