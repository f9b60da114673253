/*
 * Butter Knife binder for AricleListActivity. The constructor assigns the title bar, tab layout
 * and pager from the source view, each found by id and cast to its class. unbind sets all three
 * back to null.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.google.android.material.tabs.TabLayout;

public class AricleListActivity_ViewBinding implements Unbinder {
  public AricleListActivity target;

  @UiThread
  public AricleListActivity_ViewBinding(AricleListActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.list_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.list_viewpage, "field 'mViewPage'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AricleListActivity target = this.target;
    // Stops a second unbind, which would otherwise run on a binder whose target is already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTabLayout = null;
    target.mViewPage = null;
  }
}
