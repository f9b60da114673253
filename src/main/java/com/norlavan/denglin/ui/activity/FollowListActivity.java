/*
 * Builds a follow-list screen whose tabs depend on the "action" extra. Action 0 gives bold "视频"
 * and "文章" tabs (fragment types 1 and 3), action 1 gives one hidden tab of type 2, and action 11
 * gives one hidden organization tab of type 11 with the add icon shown. The fragments go into a
 * ViewPager2 with swiping turned off. Tab selection and page selection are linked in both
 * directions, so only tapping a tab changes the page. The add icon toggles a popup that is built
 * once and opens the organization search or scan screen.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.MainAdapter;
import com.norlavan.denglin.ui.fragment.FollowListFragment;
import com.norlavan.denglin.utils.ViewPagerOnTabSelectedListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class FollowListActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.list_tablayout)
    public TabLayout mTabLayout;
    @BindView(R.id.list_viewpage)
    public ViewPager2 mViewPage;

    public String[] tabTitles;
    public MainAdapter pagerAdapter;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public PopupWindow popupWindow;

    /**
     * initTabs handles only the values 0, 1 and 11; it defaults to 0 when the extra is absent.
     */
    public int tabType = 0;

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        mTitleBar.setTitle("关注");
        mTitleBar.setRightIconClickListener(this::onAddButtonClick);

        tabType = getIntent().getIntExtra("action", 0);

        // Must run before the adapter is created, because it fills the fragment list the adapter
        // receives, and before addTabItems, which reads tabTitles.
        initTabs();
        addTabItems();
        pagerAdapter = new MainAdapter(this, fragments);
        mViewPage.setAdapter(pagerAdapter);
        // With swiping off, pages change only through tab selection.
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
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                // Keeps the selected tab in step with the page when the pager changes on its own.
                FollowListActivity.this.mTabLayout.getTabAt(i).select();
            }
        });
    }

    public final void initTabs() {
        if (tabType == 0) {
            tabTitles = new String[]{"视频", "文章"};
            fragments.add(FollowListFragment.newInstance(1));
            fragments.add(FollowListFragment.newInstance(3));
        } else if(tabType == 1) {
            tabTitles = new String[]{"同城"};
            // With only one page the tab bar is hidden.
            mTabLayout.setVisibility(View.GONE);
            fragments.add(FollowListFragment.newInstance(2));
        } else if(tabType == 11) {
            mTitleBar.setTitle("我关注的组织");
            // The add popup can be reached only in the organization mode.
            mTitleBar.setRightIconVisible(true);
            tabTitles = new String[]{"组织"};
            mTabLayout.setVisibility(View.GONE);
            fragments.add(FollowListFragment.newInstance(11));
        }
    }

    public final void addTabItems() {
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            String title = tabTitles[i];
            // Only the first tab's title is bold, with a StyleSpan covering the whole string.
            if (i == 0) {
                SpannableString spannable = new SpannableString(title);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tab.setText(spannable);
            } else {
                tab.setText(title);
            }
            mTabLayout.addTab(tab);
        }
    }

    private void onAddButtonClick(View view) {
        showAddPopup();
    }

    public final void showAddPopup() {
        // Built lazily and reused, so each later tap only shows or dismisses it.
        if (popupWindow == null) {
            //加载弹窗布局
            View contentView = getLayoutInflater().inflate(R.layout.window_add_organization, null);
            LinearLayout addLayout = contentView.findViewById(R.id.window_organization_add);
            LinearLayout scanitLayout = contentView.findViewById(R.id.window_organization_scanit);
            // 初始化布局事件
            addLayout.setOnClickListener(this::onAddOrganizationClick);
            scanitLayout.setOnClickListener(this::onScanItClick);
            //初始化显示窗口
            int width = DisplayUtil.dpToPx(100.0F);
            int height = DisplayUtil.dpToPx(80.0F);
            popupWindow = new PopupWindow(contentView, width, height);
            //设置点击对话框之外的区域，会不会消失
            popupWindow.setOutsideTouchable(false);
            //设置获取焦点，相当于焦点返回到弹出窗上，那么按返回键的时候，就会先消除弹出窗，而不是finish整个窗口
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        //判断是否处于显示状态，默认未显示
        if (popupWindow.isShowing()) {
            //对话框消失，弹出窗消失
            popupWindow.dismiss();
        } else {
            // Drops below the right title icon, shifted 170 pixels to the left.
            popupWindow.showAsDropDown(mTitleBar.getIvRightIcon(), -170, 0);
        }
    }

    private void onAddOrganizationClick(View view) {
        // Opened without a bundle, so no group id is passed here, unlike the group screen.
        openActivity(SearchOrganizationActivity.class);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void onScanItClick(View view) {
        openActivity(ScanItActivity.class);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_list;
    }

}
