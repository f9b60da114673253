/*
 * Feeds a ViewPager2 from a fixed fragment list, where the page count is the list size and each
 * page returns the instance already held at that index instead of building one.
 */
package com.norlavan.makefriends.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class DatingFragmentAdapter extends FragmentStateAdapter {

    public List<Fragment> fragments;

    public DatingFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
