/*
 * Binds the title bar and fragment container of PlaceActivity by id and nulls them on unbind. Both
 * lookups are required, so the layout must contain both ids.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class PlaceActivity_ViewBinding implements Unbinder {
  public PlaceActivity target;

  @UiThread
  public PlaceActivity_ViewBinding(PlaceActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.place_showView, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceActivity target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mFrameLayout = null;
  }
}
