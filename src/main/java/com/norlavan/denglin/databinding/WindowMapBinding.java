/*
 * Holds the root LinearLayout of a view binding; getRoot returns the rootView field, which this
 * class itself never assigns.
 */
package com.norlavan.denglin.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class WindowMapBinding implements ViewBinding {

  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
