/*
 * Connects OrganizationAddContactActivity's bound fields and its onClick method to the inflated
 * layout, and undoes that on unbind. The constructor looks up each view by id and expected type,
 * and ButterKnife throws if one is missing. Both buttons route to target.onClick. selectView and
 * btnView are kept only so unbind can detach their listeners.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class OrganizationAddContactActivity_ViewBinding implements Unbinder {
  public OrganizationAddContactActivity target;

  public View btnView;

  public View selectView;

  @UiThread
  public OrganizationAddContactActivity_ViewBinding(final OrganizationAddContactActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.organization_add_contact_icon, "field 'iconIv'", ImageView.class);
    target.nameIv = Utils.findRequiredViewAsType(source, R.id.organization_add_contact_name, "field 'nameIv'", TextView.class);
    target.nicknameIv = Utils.findRequiredViewAsType(source, R.id.organization_add_contact_nickname, "field 'nicknameIv'", TextView.class);
    target.postIv = Utils.findRequiredViewAsType(source, R.id.organization_add_contact_post, "field 'postIv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.organization_add_contact_select, "method 'onClick'");
    selectView = view;
    // ButterKnife's DebouncingOnClickListener filters out repeat taps before target.onClick runs
    // its own clickDebouncer check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.organization_add_contact_btn, "method 'onClick'");
    btnView = view;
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
    OrganizationAddContactActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity holds no references to its views. Any later use of these fields
    // from the activity will throw NullPointerException.
    target.mTitleBar = null;
    target.iconIv = null;
    target.nameIv = null;
    target.nicknameIv = null;
    target.postIv = null;

    selectView.setOnClickListener(null);
    selectView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
