/*
 * Connects PersonalDataEditActivity's title bar and edit text to the layout and sends taps on the
 * submit button to its onClick through a debouncing listener. unbind clears both fields and
 * detaches the listener. It throws IllegalStateException on a second call, since the first call
 * nulls target.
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

public class PersonalDataEditActivity_ViewBinding implements Unbinder {
  public PersonalDataEditActivity target;

  /**
   * Kept so that unbind can detach the submit button's click listener.
   */
  public View submitButtonView;

  @UiThread
  public PersonalDataEditActivity_ViewBinding(final PersonalDataEditActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.personal_data_edit, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.personal_data_edit_btn, "method 'onClick'");
    submitButtonView = view;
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
    PersonalDataEditActivity target = this.target;
    // A repeated unbind fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.editText = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
