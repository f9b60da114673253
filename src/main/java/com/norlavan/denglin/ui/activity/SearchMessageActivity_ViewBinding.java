/*
 * Connects SearchMessageActivity to its layout. The constructor looks up four required views by
 * id, casts them into the activity's fields, and wires four buttons to the activity's onClick
 * through debouncing listeners. The button views are kept so that unbind can detach their
 * listeners and drop every reference, which it allows only once per binding.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;

public class SearchMessageActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  public SearchMessageActivity target;

  public View backView;

  public View searchView;

  public View imagerView;

  public View fileView;

  @UiThread
  public SearchMessageActivity_ViewBinding(final SearchMessageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup raises an error naming the quoted field if the id is missing or the view is of
    // another type, so the layout must contain all four views.
    target.searchEd = Utils.findRequiredViewAsType(source, R.id.search_message_edit, "field 'searchEd'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_message_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.search_message_lay, "field 'layout'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.search_message_empty, "field 'empty'", EmptyLayout.class);
    // All four buttons share one callback, and onClick tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.search_message_back, "method 'onClick'");
    backView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onClick, in addition
    // to the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_message_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_message_imager, "method 'onClick'");
    imagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_message_file, "method 'onClick'");
    fileView = view;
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
    SearchMessageActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEd = null;
    target.recyclerView = null;
    target.layout = null;
    target.empty = null;

    // Listeners are removed before the stored views are dropped, because each anonymous listener
    // captures the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    imagerView.setOnClickListener(null);
    imagerView = null;
    fileView.setOnClickListener(null);
    fileView = null;
  }
}
