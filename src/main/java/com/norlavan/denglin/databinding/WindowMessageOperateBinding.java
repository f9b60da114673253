/*
 * Holds the root CardView of a view binding; getRoot returns the rootView field, which this class
 * itself never assigns.
 */
package com.norlavan.denglin.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class WindowMessageOperateBinding implements ViewBinding {

  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
