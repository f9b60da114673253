/*
 * Connects QRCodeActivity's annotated fields to the views of its inflated layout and sends clicks
 * on qrcode_copy to the activity's onClick through a debouncing listener. Every lookup is
 * required, so a missing id or a view of the wrong type fails during binding rather than leaving a
 * null field. unbind clears every field and detaches the click listener. It may run only once; a
 * second call throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  public QRCodeActivity target;

  /**
   * Held separately so unbind can still remove the listener after the activity's copyTv field has
   * been cleared.
   */
  public View copyView;

  @UiThread
  public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.qrcode_icon, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.qrcode_name, "field 'nameTv'", TextView.class);
    target.contentIv = Utils.findRequiredViewAsType(source, R.id.qrcode_content, "field 'contentIv'", ImageView.class);
    target.promptyTv = Utils.findRequiredViewAsType(source, R.id.qrcode_prompty, "field 'promptyTv'", TextView.class);
    target.codeTv = Utils.findRequiredViewAsType(source, R.id.qrcode_code, "field 'codeTv'", TextView.class);
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.qrcode_layout, "field 'mCardView'", CardView.class);
    // This view is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.qrcode_copy, "field 'copyTv' and method 'onClick'");
    target.copyTv = Utils.castView(view, R.id.qrcode_copy, "field 'copyTv'", TextView.class);
    copyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QRCodeActivity target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.iconIv = null;
    target.nameTv = null;
    target.contentIv = null;
    target.promptyTv = null;
    target.codeTv = null;
    target.mCardView = null;
    target.copyTv = null;

    copyView.setOnClickListener(null);
    copyView = null;
  }
}
