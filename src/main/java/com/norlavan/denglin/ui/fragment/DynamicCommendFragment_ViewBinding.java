/*
 * Connects DynamicCommendFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each id in source with findRequiredViewAsType, which fails if a
 * view is missing or has the wrong type. unbind sets those fields and target to null, so a second
 * unbind throws IllegalStateException.
 */
package com.norlavan.denglin.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class DynamicCommendFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  public DynamicCommendFragment target;

  @UiThread
  public DynamicCommendFragment_ViewBinding(DynamicCommendFragment target, View source) {
    this.target = target;

    target.closeIv = Utils.findRequiredViewAsType(source, R.id.fragment_commend_close, "field 'closeIv'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_commend_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.inputLay = Utils.findRequiredViewAsType(source, R.id.fragment_commend_input_lay, "field 'inputLay'", LinearLayout.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.fragment_commend_input_tv, "field 'mTextView'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.fragment_commend_count, "field 'countTv'", TextView.class);
    target.sendIv = Utils.findRequiredViewAsType(source, R.id.fragment_commend_input_send, "field 'sendIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicCommendFragment target = this.target;
    // A second unbind call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeIv = null;
    target.recyclerView = null;
    target.inputLay = null;
    target.mTextView = null;
    target.countTv = null;
    target.sendIv = null;
  }
}
