/*
 * Connects SelectUserActivity to its layout by assigning the title bar, list, search field and
 * search button from source. Click handling is set up in the activity itself, so no listeners are
 * attached here. unbind clears the four fields and may be called only once.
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

public class SelectUserActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value means the fields are already released.
   */
  public SelectUserActivity target;

  @UiThread
  public SelectUserActivity_ViewBinding(SelectUserActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing an id throws an exception naming the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_user_refrechView, "field 'recyclerView'", RecyclerView.class);
    target.searchEd = Utils.findRequiredViewAsType(source, R.id.select_user_search, "field 'searchEd'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.select_user_search_btn, "field 'searchBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserActivity target = this.target;
    // A repeated unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.recyclerView = null;
    target.searchEd = null;
    target.searchBtn = null;
  }
}
