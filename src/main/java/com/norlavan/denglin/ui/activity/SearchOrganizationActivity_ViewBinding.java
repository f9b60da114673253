/*
 * Connects SearchOrganizationActivity to its layout. The constructor finds the required views in
 * source and assigns them to the target's fields. It attaches debounced click listeners to the
 * back and search buttons, and both listeners call the target's onClick. unbind undoes this
 * exactly once, clearing the target's fields and detaching the listeners.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class SearchOrganizationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null value here marks the binding as already released.
   */
  public SearchOrganizationActivity target;

  /**
   * Kept so unbind can remove the listener from the back button.
   */
  public View backView;

  /**
   * Kept so unbind can remove the listener from the search button.
   */
  public View searchView;

  @UiThread
  public SearchOrganizationActivity_ViewBinding(final SearchOrganizationActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field when the layout lacks the id or
    // the view has the wrong type.
    target.searchEd = Utils.findRequiredViewAsType(source, R.id.search_organization_edit, "field 'searchEd'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_organization_recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_organization_back, "method 'onClick'");
    backView = view;
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_organization_search, "method 'onClick'");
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
    SearchOrganizationActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEd = null;
    target.recyclerView = null;

    // Detaching the listeners stops the views from holding the activity through their callbacks.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
