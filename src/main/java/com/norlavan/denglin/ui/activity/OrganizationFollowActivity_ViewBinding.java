/*
 * Butter Knife binding for OrganizationFollowActivity: the constructor finds the four views in the
 * source view, assigns them to the activity's fields and routes clicks on the add view to the
 * activity's onClick. unbind clears those fields and detaches the click listener, and may run only
 * once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class OrganizationFollowActivity_ViewBinding implements Unbinder {
  public OrganizationFollowActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was attached to.
   */
  public View addButton;

  @UiThread
  public OrganizationFollowActivity_ViewBinding(final OrganizationFollowActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is of another type; the quoted
    // text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.organization_follow_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.memberNumTv = Utils.findRequiredViewAsType(source, R.id.organization_follow_member_num, "field 'memberNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.organization_follow_add, "field 'addTv' and method 'onClick'");
    target.addTv = Utils.castView(view, R.id.organization_follow_add, "field 'addTv'", TextView.class);
    addButton = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // dispatched; the activity's onClick then applies its own ClickDebouncer check.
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
    OrganizationFollowActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.recyclerView = null;
    target.memberNumTv = null;
    target.addTv = null;

    addButton.setOnClickListener(null);
    addButton = null;
  }
}
