/*
 * Binds AboutActivity to its inflated layout. It finds the title bar and version text by id and
 * stores them in the activity's fields. It then attaches a DebouncingOnClickListener to each of
 * seven rows, and each listener forwards to the activity's onClick. Every row view is kept in a
 * field so that unbind can detach its listener and drop the reference, and unbind may run only
 * once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  public AboutActivity target;

  public View viewUpdate;

  public View viewIntroduce;

  public View viewHelp;

  public View viewFeedback;

  public View viewAgreement;

  public View viewPolicy;

  public View viewShare;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field or method, when the id is missing from the layout.
    // Every bound id must therefore exist in activity_about.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'versionTv'", TextView.class);
    // One local is reused for every row, so each view is stored in its own field before its
    // listener is set; unbind needs those fields to clear the listeners.
    view = Utils.findRequiredView(source, R.id.about_updata, "method 'onClick'");
    viewUpdate = view;
    // Each listener forwards the clicked view to the activity's single onClick, which branches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_introduce, "method 'onClick'");
    viewIntroduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_help, "method 'onClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_feedback, "method 'onClick'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_agreement, "method 'onClick'");
    viewAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_policy, "method 'onClick'");
    viewPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_share, "method 'onClick'");
    viewShare = view;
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
    AboutActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields and the row listeners removes every reference between the
    // layout and the activity.
    target.mTitleBar = null;
    target.versionTv = null;

    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
    viewIntroduce.setOnClickListener(null);
    viewIntroduce = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewAgreement.setOnClickListener(null);
    viewAgreement = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
