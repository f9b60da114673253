/*
 * Binds the single title bar field of DoingsDetailsActivity from the inflated layout and clears it
 * on unbind; no click listeners are registered here.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class DoingsDetailsActivity_ViewBinding implements Unbinder {
  public DoingsDetailsActivity activity;

  @UiThread
  public DoingsDetailsActivity_ViewBinding(DoingsDetailsActivity activity, View source) {
    this.activity = activity;
    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoingsDetailsActivity activity = this.activity;
    // Calling unbind a second time throws, because the first call sets activity to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.mTitleBar = null;
  }
}
