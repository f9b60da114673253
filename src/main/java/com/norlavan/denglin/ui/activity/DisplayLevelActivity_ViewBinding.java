/*
 * Finds the title bar and recycler view of DisplayLevelActivity in the given root and assigns them
 * to its fields. unbind sets both fields back to null and throws if it is called a second time.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class DisplayLevelActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it to null to record that the bindings are
   * cleared.
   */
  public DisplayLevelActivity target;

  @UiThread
  public DisplayLevelActivity_ViewBinding(DisplayLevelActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.display_level_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayLevelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.recyclerView = null;
  }
}
