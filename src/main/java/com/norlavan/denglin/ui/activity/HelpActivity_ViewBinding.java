/*
 * Binds HelpActivity's title bar and phone text, and sends clicks on the phone and email rows to
 * onClick through debouncing listeners. unbind clears the fields and detaches both listeners, and
 * it may run only once.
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

public class HelpActivity_ViewBinding implements Unbinder {
  public HelpActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the activity has no fields for these rows.
   */
  public View phoneView;
  public View emailView;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.help_phone, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.help_phone_lay, "method 'onClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_email_lay, "method 'onClick'");
    emailView = view;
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
    HelpActivity target = this.target;
    // Throws when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.phoneTv = null;

    phoneView.setOnClickListener(null);
    phoneView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
