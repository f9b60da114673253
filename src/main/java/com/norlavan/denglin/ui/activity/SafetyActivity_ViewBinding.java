/*
 * Fills the five view fields of a SafetyActivity from its layout and nulls them again. It sets no
 * listeners, because that activity wires its own click handling in initView, so unbind only clears
 * fields.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.GestureLockView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class SafetyActivity_ViewBinding implements Unbinder {
  private SafetyActivity target;

  /**
   * Each lookup throws if its id is missing from source or the view found has another type.
   */
  @UiThread
  public SafetyActivity_ViewBinding(SafetyActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mGestureLockView = Utils.findRequiredViewAsType(source, R.id.gesture_unlock_view, "field 'mGestureLockView'", GestureLockView.class);
    target.promptyTv = Utils.findRequiredViewAsType(source, R.id.safety_prompty, "field 'promptyTv'", TextView.class);
    target.subtitleTv = Utils.findRequiredViewAsType(source, R.id.safety_subtitle, "field 'subtitleTv'", TextView.class);
    target.forgotPasswordTv = Utils.findRequiredViewAsType(source, R.id.safety_forgot_password, "field 'forgotPasswordTv'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException, because target is null after the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    SafetyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mGestureLockView = null;
    target.promptyTv = null;
    target.subtitleTv = null;
    target.forgotPasswordTv = null;
  }
}
