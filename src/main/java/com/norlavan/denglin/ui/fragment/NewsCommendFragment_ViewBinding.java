/*
 * Binds six views from NewsCommendFragment's layout into its @BindView fields. Each view is looked
 * up by id and type-checked, and none gets a listener, because the fragment attaches its own in
 * initViewData. Binding must happen before initViewData uses the fields, and unbind nulls them
 * once, throwing if called again.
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

public class NewsCommendFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  public NewsCommendFragment target;

  @UiThread
  public NewsCommendFragment_ViewBinding(NewsCommendFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws here, and the quoted field name appears in
    // the message.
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
    NewsCommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is destroyed.
    target.closeIv = null;
    target.recyclerView = null;
    target.inputLay = null;
    target.mTextView = null;
    target.countTv = null;
    target.sendIv = null;
  }
}
