/*
 * Connects the views of a multiple-user selection screen to fields of a MultipleUserActivity. The
 * constructor looks up each view by id in the given source view and assigns it, and unbind later
 * clears those same fields. The two methods must run in that order, once each, and the binding
 * holds the activity in target between them.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

//多选用户
public class MultipleUserActivity_ViewBinding implements Unbinder {
  public MultipleUserActivity target;

  @UiThread
  public MultipleUserActivity_ViewBinding(MultipleUserActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view is not of the
    // requested class, so the activity's layout must contain all eight views.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.multiple_user_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.recyclerViewSelect = Utils.findRequiredViewAsType(source, R.id.multiple_user_select_recyclerview, "field 'recyclerViewSelect'", RecyclerView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.multiple_user_select_hint, "field 'hintTv'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.multiple_user_btn, "field 'btn'", CardView.class);
    target.btnTv = Utils.findRequiredViewAsType(source, R.id.multiple_user_btnTv, "field 'btnTv'", TextView.class);
    target.searchEd = Utils.findRequiredViewAsType(source, R.id.select_user_search, "field 'searchEd'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.select_user_search_btn, "field 'searchBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleUserActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.recyclerView = null;
    target.recyclerViewSelect = null;
    target.hintTv = null;
    target.btn = null;
    target.btnTv = null;
    target.searchEd = null;
    target.searchBtn = null;
  }
}
