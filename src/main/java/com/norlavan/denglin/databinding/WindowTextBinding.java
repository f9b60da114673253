/*
 * Holds the root RelativeLayout of a view binding; getRoot returns the rootView field, which this
 * class itself never assigns.
 */
package com.norlavan.denglin.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WindowTextBinding implements ViewBinding {

  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
