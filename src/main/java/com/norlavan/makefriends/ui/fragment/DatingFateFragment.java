/*
 * Hosts two FateFragment pages in a ViewPager2 that the user cannot swipe, so the TabLayout
 * listener is the only thing that switches pages. The search icon opens the search screen only for
 * users whose type is above 1. Everyone else gets a prompt dialog that can lead to the membership
 * screen. The left icon closes the host activity.
 */
package com.norlavan.makefriends.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.norlavan.common.R;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.ui.activity.OpenMemberActivity;
import com.norlavan.makefriends.ui.activity.SearchFateActivity;
import com.norlavan.makefriends.ui.adapter.DatingFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DatingFateFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    @BindView(R2.id.fate_tabLayout)
    public TabLayout mTabLayout;
    @BindView(R2.id.fate_viewpager)
    public ViewPager2 viewPager;
    @BindView(R2.id.fate_search)
    public ImageView searchIv;
    @BindView(R2.id.fate_left)
    public ImageView leftIv;

    /**
     * Page order matches tab order: index 0 holds FateFragment.newInstance(0) and index 1 holds
     * newInstance(1), because onTabSelected passes the tab position straight to the pager.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private DatingFragmentAdapter adapter;

    /**
     * 弹出开通超级会员的对话框
     */
    private void showSuperMemberDialog(String desc) {
        PromptBoxDialog dialog = new PromptBoxDialog(mActivity);
        dialog.setTitle("前往开通");
        // This R is the common module's R, which supplies the color. The layout id in setLayoutId
        // is qualified with the makefriends R.
        dialog.setTitleColor(R.color.c_89c997);
        dialog.setContent(desc);
        // Only button index 1 opens the membership screen; any other index does nothing in this
        // listener.
        dialog.setButtonClickListener(index -> {
            if (index == 1) {
                startActivity(OpenMemberActivity.class);
            }
        });
        dialog.show();
    }

    @Override
    public void initViewData() {
        fragments.add(FateFragment.newInstance(0));
        fragments.add(FateFragment.newInstance(1));
        adapter = new DatingFragmentAdapter(getActivity(), fragments);
        viewPager.setAdapter(adapter);
        mTabLayout.addOnTabSelectedListener(this);
        // With swiping off, the pager moves only through setCurrentItem in onTabSelected.
        viewPager.setUserInputEnabled(false);

        searchIv.setOnClickListener(v -> {
            // Types 0 and 1 fail this check and see the membership prompt instead of search.
            if (UserDataUtils.getInstance().getUserType() > 1) {
                // 跳转搜索查询界面
                startActivity(SearchFateActivity.class);
            } else {
                //弹出开通超级会员的对话框
                showSuperMemberDialog("需要开通超级会员才能使用搜索功能");
            }
        });

        leftIv.setOnClickListener(v-> {
            getActivity().finish();
        });

    }

    @Override
    public int setLayoutId() {
        return com.norlavan.makefriends.R.layout.fragment_dating_fate;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // false makes the pager jump straight to the page without a smooth scroll.
        viewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
