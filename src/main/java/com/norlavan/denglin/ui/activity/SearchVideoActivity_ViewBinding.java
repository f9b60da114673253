/*
 * Connects SearchVideoActivity to its layout. The constructor assigns the edit field, grid and
 * refresh layout, and gives the back and search buttons debounced listeners that call the
 * target's onClick. unbind clears those fields and the listeners, and it may run only once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class SearchVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as released.
   */
  public SearchVideoActivity target;

  /**
   * The views given a click listener here, kept so unbind can detach them.
   */
  public View backView;

  public View searchView;

  @UiThread
  public SearchVideoActivity_ViewBinding(final SearchVideoActivity target, View source) {
    this.target = target;

    View view;
    target.searchEd = Utils.findRequiredViewAsType(source, R.id.search_news_edit, "field 'searchEd'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_news_recyclerview, "field 'recyclerView'", RecyclerView.class);
    // A missing or mistyped view for any required field throws right away and names that field.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.search_news_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search_news_back, "method 'onClick'");
    backView = view;
    // The debouncing listener filters rapid repeat taps before the target's onClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_news_search, "method 'onClick'");
    searchView = view;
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
    SearchVideoActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEd = null;
    target.recyclerView = null;
    target.refresh = null;

    // Removing the listener releases the view's reference back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
