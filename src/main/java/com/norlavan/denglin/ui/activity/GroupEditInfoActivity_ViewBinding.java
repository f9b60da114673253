/*
 * Wires GroupEditInfoActivity's views by hand. The constructor looks up the title bar and the edit
 * field into the activity's fields, and routes clicks on the submit button to the activity's
 * onClick through a debouncing listener. unbind reverses this once, clearing the fields and the
 * listener; a second call throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class GroupEditInfoActivity_ViewBinding implements Unbinder {
  public GroupEditInfoActivity target;

  /**
   * Kept so that unbind can detach the click listener installed on it.
   */
  public View submitView;

  @UiThread
  public GroupEditInfoActivity_ViewBinding(final GroupEditInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.infoEd = Utils.findRequiredViewAsType(source, R.id.group_edit_info_edit, "field 'infoEd'", EditText.class);
    // Looked up as a plain View because only its click listener is needed. The text names the
    // method in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.group_edit_info_edit_btn, "method 'onClick'");
    submitView = view;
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
    GroupEditInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.infoEd = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
