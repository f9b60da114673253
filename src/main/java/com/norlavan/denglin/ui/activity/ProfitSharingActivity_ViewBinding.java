/*
 * Connects a ProfitSharingActivity to its inflated layout. The constructor looks up the title bar,
 * tab layout, pager and add button by id and stores them in the activity's fields. It also sends
 * debounced clicks on the add button to the activity's onClick. unbind reverses all of this once,
 * clearing those fields and the listener; a second unbind throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class ProfitSharingActivity_ViewBinding implements Unbinder {
  public ProfitSharingActivity target;

  /**
   * Kept apart from target.addBtn so that unbind can still detach the listener after the
   * activity's field has been nulled.
   */
  public View addBtnView;

  @UiThread
  public ProfitSharingActivity_ViewBinding(final ProfitSharingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.profit_sharing_tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.profit_sharing_viewPager, "field 'mViewPage'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.profit_sharing_add, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.profit_sharing_add, "field 'addBtn'", FloatingActionButton.class);
    addBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ProfitSharingActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTabLayout = null;
    target.mViewPage = null;
    target.addBtn = null;

    addBtnView.setOnClickListener(null);
    addBtnView = null;
  }
}
