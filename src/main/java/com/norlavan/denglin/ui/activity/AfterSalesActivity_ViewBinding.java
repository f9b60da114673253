/*
 * Butter Knife binder for AfterSalesActivity. The constructor looks up the four views in the
 * source view and assigns them to the activity's fields, and unbind clears them again. unbind may
 * run only once: a second call finds target already null and throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class AfterSalesActivity_ViewBinding implements Unbinder {
  public AfterSalesActivity target;

  @UiThread
  public AfterSalesActivity_ViewBinding(AfterSalesActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, and names the field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.after_sales_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.contentEd = Utils.findRequiredViewAsType(source, R.id.after_sales_content, "field 'contentEd'", EditText.class);
    target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.after_sales_content_num, "field 'contentNumTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterSalesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.recyclerView = null;
    target.contentEd = null;
    target.contentNumTv = null;
  }
}
