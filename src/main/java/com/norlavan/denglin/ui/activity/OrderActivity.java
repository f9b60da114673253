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
import com.norlavan.denglin.ui.fragment.OrderFragment;
import com.norlavan.denglin.utils.ViewPagerOnTabSelectedListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.order_tabLayout)
    public TabLayout mTabLayout;
    @BindView(R.id.order_viewPager)
    public ViewPager2 mViewPage;

    /**
     * Order matters: position i here becomes the argument of OrderFragment.newInstance(i), e.g.
     * the second title pairs with newInstance(1).
     */
    public String[] tabTitles = {"全部", "待付款", "已支付", "已完成"};

    public List<Fragment> fragments = new ArrayList<>();
    public MainAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        // Must run before the adapter is created so MainAdapter receives the fully filled fragment
        // list.
        initTabs();
        mAdapter = new MainAdapter(this, fragments);
        mViewPage.setAdapter(mAdapter);
        // Swiping is off, so the page changes only through tab selection or code.
        mViewPage.setUserInputEnabled(false);
        mTabLayout.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(mViewPage));
        mViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // getTabAt cannot return null here, because initTabs adds one tab per fragment and
                // every pager position therefore has a tab.
                mTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    public final void initTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            String item = tabTitles[i];
            // Only the first tab's text gets a bold span over its full length; the others stay
            // plain, and nothing here changes the styling when the selection moves.
            if (i == 0) {
                SpannableString spannableString = new SpannableString(item);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(styleSpan, 0, item.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);
            } else tab.setText(item);
            mTabLayout.addTab(tab);

            fragments.add(OrderFragment.newInstance(i));
        }
    }
}
