/*
 * Binds a ScanItActivity's scanner view and flash label. It routes clicks on the flash, back and
 * gallery views to the activity's onClick through Butter Knife's debouncing listener. The three
 * clickable views are kept here so unbind can remove their listeners after clearing the activity's
 * fields. A second unbind throws IllegalStateException.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.norlavan.denglin.R;

public class ScanItActivity_ViewBinding implements Unbinder {
  private ScanItActivity target;

  private View flashView;

  private View leftView;

  private View galleryView;

  /**
   * The flash label is both a field and a click source, so one lookup serves both. Back and
   * gallery are found only to attach a listener. A missing id or a wrong view type throws here.
   */
  @UiThread
  public ScanItActivity_ViewBinding(final ScanItActivity target, View source) {
    this.target = target;

    View view;
    target.mZBarView = Utils.findRequiredViewAsType(source, R.id.zbarview, "field 'mZBarView'", ZXingView.class);
    view = Utils.findRequiredView(source, R.id.qrcode_switch_flash, "field 'flashTv' and method 'onClick'");
    target.flashTv = Utils.castView(view, R.id.qrcode_switch_flash, "field 'flashTv'", TextView.class);
    flashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode_left, "method 'onClick'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode_from_gallery, "method 'onClick'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanItActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZBarView = null;
    target.flashTv = null;

    // Detaching the listeners drops the references that the anonymous classes hold to the
    // activity.
    flashView.setOnClickListener(null);
    flashView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
  }
}
