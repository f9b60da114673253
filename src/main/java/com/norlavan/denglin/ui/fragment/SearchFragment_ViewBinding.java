/*
 * Binds SearchFragment's close icon and search input from a root view by id, requiring each view
 * to exist with the expected type. unbind nulls both fields and the target reference; calling it a
 * second time throws IllegalStateException.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class SearchFragment_ViewBinding implements Unbinder {
  public SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.closeIv = Utils.findRequiredViewAsType(source, R.id.fragment_search_close, "field 'closeIv'", ImageView.class);
    target.inputEd = Utils.findRequiredViewAsType(source, R.id.fragment_search_input, "field 'inputEd'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.inputEd = null;
  }
}
