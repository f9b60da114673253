/*
 * Connects the viewer's layout to ImagerActivity. The constructor looks up the banner and
 * indicator by id and routes clicks on the back and save views to target.onClick. It keeps those
 * two views so unbind can detach their listeners. A missing required view makes the constructor
 * throw.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;
import com.norlavan.denglin.view.NumIndicator;
import com.youth.banner.Banner;

public class ImagerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call finds null and throws.
   */
  private ImagerActivity target;

  private View backView;

  private View saveView;

  @UiThread
  public ImagerActivity_ViewBinding(final ImagerActivity target, View source) {
    this.target = target;

    View view;
    target.banner = Utils.findRequiredViewAsType(source, R.id.imager_banner, "field 'banner'", Banner.class);
    target.mNumIndicator = Utils.findRequiredViewAsType(source, R.id.imager_numIndicator, "field 'mNumIndicator'", NumIndicator.class);
    view = Utils.findRequiredView(source, R.id.common_map_back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick forwards to onClick;
    // the activity's own check comes on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_map_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.mNumIndicator = null;

    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
