/*
 * Binds the title bar, input preview, refresh layout and list of DatingMessageDetailsActivity by
 * id, and routes clicks on the input preview to activity.onClick. unbind clears those fields and
 * detaches the listener, and it can run only once per binding.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;

public class DatingMessageDetailsActivity_ViewBinding implements Unbinder {
  public DatingMessageDetailsActivity activity;

  /**
   * The input preview view, kept only so unbind can remove its click listener.
   */
  public View searchView;

  @UiThread
  public DatingMessageDetailsActivity_ViewBinding(DatingMessageDetailsActivity activity,
      View source) {
    this.activity = activity;
    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    View view;
    // This view is both the inputTv field and the click target, so it is found once and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.dating_message_details_search, "field 'inputTv' and method 'onClick'");
    activity.inputTv = Utils.castView(view, R.id.dating_message_details_search, "field 'inputTv'", TextView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick(p0);
      }
    });
    activity.refresh = Utils.findRequiredViewAsType(source, R.id.dating_message_details_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.dating_message_details_recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatingMessageDetailsActivity activity = this.activity;
    // A second unbind call finds activity null and throws, because this.activity is cleared right
    // after this check.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.mTitleBar = null;
    activity.inputTv = null;
    activity.refresh = null;
    activity.recyclerView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
