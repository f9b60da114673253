/*
 * Supplies ViewPager2 pages from a fixed list of already created fragments, so the page count and
 * order follow the list.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class MainAdapter extends FragmentStateAdapter {


    /**
     * Held by reference, so later edits to the list reach the pager only after a notify.
     */
    public List<Fragment>fragments;

    public MainAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment>fragments) {
        super(fragmentActivity);
        this.fragments=fragments;
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the existing instance at that index rather than building a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

}
