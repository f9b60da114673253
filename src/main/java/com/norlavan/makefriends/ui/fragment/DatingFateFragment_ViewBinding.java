/*
 * Attaches the fragment's four view fields from the inflated view and clears them again. The
 * constructor looks each view up by id and assigns it. unbind nulls them and can succeed only once
 * for each binding.
 */
package com.norlavan.makefriends.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.makefriends.R;
import com.google.android.material.tabs.TabLayout;

public class DatingFateFragment_ViewBinding implements Unbinder {
    public DatingFateFragment target;

    @UiThread
    public DatingFateFragment_ViewBinding(DatingFateFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing view or one of the wrong class throws, and the quoted
        // field name is used in the message.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fate_tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fate_viewpager, "field 'viewPager'", ViewPager2.class);
        target.searchIv = Utils.findRequiredViewAsType(source, R.id.fate_search, "field 'searchIv'", ImageView.class);
        target.leftIv = Utils.findRequiredViewAsType(source, R.id.fate_left, "field 'leftIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DatingFateFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.viewPager = null;
        target.searchIv = null;
        target.leftIv = null;
    }
}
