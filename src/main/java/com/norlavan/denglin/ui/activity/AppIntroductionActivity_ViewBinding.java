/*
 * Butter Knife binder for AppIntroductionActivity. It fills the title bar and version text fields
 * from the source view and clears them on unbind.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class AppIntroductionActivity_ViewBinding implements Unbinder {
  public AppIntroductionActivity target;

  @UiThread
  public AppIntroductionActivity_ViewBinding(AppIntroductionActivity target, View source) {
    this.target = target;

    // Each view is found by id and cast to the given class; the lookup throws if either one fails.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'versionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppIntroductionActivity target = this.target;
    // A second unbind finds target null and throws, so each binder can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.versionTv = null;
  }
}
