/*
 * Wires OrganizationContactActivity's fields and its cancel and delete click handling to the
 * inflated layout, and undoes that on unbind. Each required view is looked up by id and type, and
 * ButterKnife throws if one is absent. The delete view serves both as the deleteTv field and as a
 * click source, while cancel is bound only for clicks. deleteView and cancelView are kept so
 * unbind can remove their listeners.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class OrganizationContactActivity_ViewBinding implements Unbinder {
  public OrganizationContactActivity target;

  public View deleteView;

  public View cancelView;

  @UiThread
  public OrganizationContactActivity_ViewBinding(final OrganizationContactActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.organization_contact_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.organization_contact_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.deleteLay = Utils.findRequiredViewAsType(source, R.id.organization_contact_delete_lay, "field 'deleteLay'", LinearLayout.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.organization_contact_num, "field 'numTv'", TextView.class);
    // The view is looked up once as a plain View, so the same instance is cast into deleteTv and
    // also receives the listener.
    view = Utils.findRequiredView(source, R.id.organization_contact_delete, "field 'deleteTv' and method 'onClick'");
    target.deleteTv = Utils.castView(view, R.id.organization_contact_delete, "field 'deleteTv'", TextView.class);
    deleteView = view;
    // Both listeners pass the clicked view to the single target.onClick, which tells them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.organization_contact_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationContactActivity target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.refresh = null;
    target.recyclerView = null;
    target.deleteLay = null;
    target.numTv = null;
    target.deleteTv = null;

    // Removing the listeners means the views no longer hold the anonymous listeners that capture
    // target.
    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
