/*
 * Binds the feedback screen's title bar, content and phone fields, counter and label view into the
 * activity, and sends clicks on the submit button to the activity's onClick. The button has no
 * field in the activity, so its reference is kept in feedbackBtnView for unbind to detach the
 * listener.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.LabelsView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity target;

  /**
   * Held only so unbind can remove the click listener; it is null after unbind.
   */
  public View feedbackBtnView;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.contentEd = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'contentEd'", AppCompatEditText.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.feedback_count, "field 'countTv'", TextView.class);
    target.phoneEd = Utils.findRequiredViewAsType(source, R.id.feedback_phone, "field 'phoneEd'", EditText.class);
    target.mLabelsView = Utils.findRequiredViewAsType(source, R.id.feedback_label, "field 'mLabelsView'", LabelsView.class);
    view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'onClick'");
    feedbackBtnView = view;
    // The debouncing listener forwards each accepted click to target.onClick, which then runs its
    // own ClickDebouncer check as well.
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
    FeedbackActivity target = this.target;
    // A second unbind call throws here, because the first call sets target to null before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.contentEd = null;
    target.countTv = null;
    target.phoneEd = null;
    target.mLabelsView = null;

    feedbackBtnView.setOnClickListener(null);
    feedbackBtnView = null;
  }
}
