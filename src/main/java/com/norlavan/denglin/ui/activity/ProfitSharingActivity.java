/*
 * Shows four bounty tabs for one group, identified by the "conId" extra, over a ViewPager2 with
 * swiping turned off. Tab titles and their fragments are built together in setupTabs, so tab i and
 * page i always match. Tab taps drive the pager through ViewPagerOnTabSelectedListener, and page
 * changes select the tab back. A floating button toggles a lazily built two-item window, and a
 * choice there opens ReleaseProfitSharingActivity, passing the group id only for one type.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.MainAdapter;
import com.norlavan.denglin.ui.fragment.BountyNewsFragment;
import com.norlavan.denglin.ui.fragment.ProfitSharingFragment;
import com.norlavan.denglin.utils.ViewPagerOnTabSelectedListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ProfitSharingActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.profit_sharing_tabLayout)
    public TabLayout mTabLayout;

    @BindView(R.id.profit_sharing_viewPager)
    public ViewPager2 mViewPage;

    @BindView(R.id.profit_sharing_add)
    public FloatingActionButton addBtn;

    public MainAdapter pagerAdapter;
    public List<String> tabTitles= new ArrayList<>();
    public List<Fragment> tabFragments = new ArrayList<>();
    public ChooseListWindow chooseWindow;
    /**
     * Read before the tabs are built, because every fragment receives it.
     */
    public String orgId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profit_sharing;
    }

    @Override
    public void initViewData(@Nullable Bundle bundle) {

        orgId = getIntent().getStringExtra("conId");
        mTitleBar.bindActivity(this);

        mTitleBar.setTitle("群内推");

        // Must run before MainAdapter is created, since it fills the tabFragments list the adapter
        // is given.
        initTabTitles();
        pagerAdapter = new MainAdapter(this, tabFragments);
        mViewPage.setAdapter(pagerAdapter);
        // With swiping off, the page changes only through tab selection.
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
                // getTabAt does not return null here because the pager has exactly as many pages
                // as there are tabs.
                mTabLayout.getTabAt(position).select();
            }
        });
    }

    @OnClick({R.id.profit_sharing_add})
    public void onClick(View view) {
        if (fastClickChecker.isFastClick(view.getId())) return;

        switch (view.getId()) {
            case R.id.profit_sharing_add:
            {
                toggleChooseWindow();
            }
            break;
        }
    }

    public final void initTabTitles() {
        tabTitles.add("群内赏金");
        tabTitles.add("我发布");
        tabTitles.add("草稿箱");
        tabTitles.add("群外赏金");
        setupTabs();
    }

    public final void setupTabs() {
        // Trace for the four titles: i 0 is bold and gets ProfitSharingFragment(0, orgId), i 1 and
        // 2 get ProfitSharingFragment with their index, and i 3, the last, gets
        // BountyNewsFragment(orgId).
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            String title = tabTitles.get(i);

            // 特殊标题加粗显示
            if (i == 0) {
                SpannableString spannableString = new SpannableString(title);
                // The bold span covers the whole first title.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                        title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(spannableString);
            } else {
                tab.setText(title);
            }
            mTabLayout.addTab(tab);

            // 根据不同位置分配对应的 Fragment
            if (i == tabTitles.size() - 1) {  // 最后一个标签
                tabFragments.add(BountyNewsFragment.newInstance(orgId));
            } else {
                tabFragments.add(ProfitSharingFragment.newInstance(i, orgId));
            }
        }
    }

    public final void toggleChooseWindow() {
        // The window and its two items are built once and reused, so later taps only toggle its
        // visibility.
        if (chooseWindow == null) {
            chooseWindow =new ChooseListWindow(this);
            chooseWindow.setOnChooseListener(this::onBountyTypeChosen);
            chooseWindow.addItem(new ChooseListBean(1, 1, "群内赏金", R.color.c_main_tx));
            chooseWindow.addItem(new ChooseListBean(1, 2, "群外赏金", R.color.c_main_tx));
        }
        if (chooseWindow.isShowing()) {
            chooseWindow.dismiss();
        } else {
            // Shown at the bottom centre of the window that holds the title bar, with no offset.
            chooseWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void onBountyTypeChosen(ChooseListBean chooseListBean) {
        Bundle bundle = new Bundle();
        // Only a choice whose type field is 1 passes the group id as org_id; otherwise the release
        // screen opens with an empty bundle.
        if (chooseListBean.type==1) {
            bundle.putString("org_id",orgId);
        }
        openActivityWithBundle(ReleaseProfitSharingActivity.class, bundle);
    }
}
