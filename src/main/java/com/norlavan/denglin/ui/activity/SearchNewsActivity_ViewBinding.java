/*
 * Connects SearchNewsActivity to its layout. The constructor looks up the edit box, the list and
 * the swipe-refresh view by id into the activity's fields, and wires the back and search buttons
 * to its onClick through debouncing listeners. unbind reverses this once, detaching the listeners
 * and nulling every reference.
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

public class SearchNewsActivity_ViewBinding implements Unbinder {
  public SearchNewsActivity target;

  public View backView;

  public View searchView;

  @UiThread
  public SearchNewsActivity_ViewBinding(final SearchNewsActivity target, View source) {
    this.target = target;

    View view;
    // A missing or mistyped id raises an error naming the quoted field, so the layout must provide
    // all three views.
    target.searchEd = Utils.findRequiredViewAsType(source, R.id.search_news_edit, "field 'searchEd'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_news_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.search_news_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.search_news_back, "method 'onClick'");
    backView = view;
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
    SearchNewsActivity target = this.target;
    // target is read before it is cleared, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEd = null;
    target.recyclerView = null;
    target.refresh = null;

    // Listeners are removed first because each one captures the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
