/*
 * Binds the group member list screen's title bar, pull-to-refresh container, list, search box and
 * search button from the inflated layout into the activity's fields, and releases them on unbind.
 * Each lookup fails at once if the view id is absent or has another type, so the layout must
 * provide all five.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class GroupUserActivity_ViewBinding implements Unbinder {
  public GroupUserActivity target;

  @UiThread
  public GroupUserActivity_ViewBinding(GroupUserActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.group_user_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_user_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.searchEd = Utils.findRequiredViewAsType(source, R.id.group_user_search, "field 'searchEd'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.group_user_search_btn, "field 'searchBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupUserActivity target = this.target;
    // unbind may run only once per binding; a second call throws because target has already been
    // cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.refresh = null;
    target.recyclerView = null;
    target.searchEd = null;
    target.searchBtn = null;
  }
}
