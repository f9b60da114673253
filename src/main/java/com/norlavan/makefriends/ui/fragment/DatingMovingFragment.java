/*
 * Hosts two MovingFragment pages, created with index 0 and 1, inside a ViewPager2 whose page
 * changes only through tab selection. initViewData builds the page list, attaches the adapter and
 * listens for tab selection. Because swiping is switched off, tab selection is the only thing that
 * changes the page, so no page-change callback is needed to keep the tab and the page in step.
 */
package com.norlavan.makefriends.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.norlavan.common.base.BaseFragment;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.ui.adapter.DatingFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DatingMovingFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    @BindView(R2.id.dating_moving_tablayout)
    public TabLayout mTabLayout;
    @BindView(R2.id.dating_moving_vp2)
    public ViewPager2 viewPager;
    private DatingFragmentAdapter adapter;
    private List<Fragment> fragments=new ArrayList<>();

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Passing false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_dating_moving;
    }

    public DatingMovingFragment() {
    }

    @Override
    public void initViewData() {
        fragments.add(MovingFragment.newInstance(0));
        fragments.add(MovingFragment.newInstance(1));
        adapter=new DatingFragmentAdapter(getActivity(),fragments);
        viewPager.setAdapter(adapter);
        mTabLayout.addOnTabSelectedListener(this);
        // With swiping disabled, onTabSelected is the only route to a page change.
        viewPager.setUserInputEnabled(false);
    }
}
