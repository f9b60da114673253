/*
 * Looks up the four views of CreateOrganizationActivity in the given root and assigns them to its
 * fields, and sends clicks on the icon and the button to its onClick. unbind clears those fields
 * and listeners.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class CreateOrganizationActivity_ViewBinding implements Unbinder {
  public CreateOrganizationActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  public View iconView;

  public View buttonView;

  @UiThread
  public CreateOrganizationActivity_ViewBinding(final CreateOrganizationActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.create_organization_icon, "field 'iconIv' and method 'onClick'");
    target.iconIv = Utils.castView(view, R.id.create_organization_icon, "field 'iconIv'", ImageView.class);
    iconView = view;
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameEd = Utils.findRequiredViewAsType(source, R.id.create_organization_name, "field 'nameEd'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.create_organization_btn, "field 'btnTv' and method 'onClick'");
    target.btnTv = Utils.castView(view, R.id.create_organization_btn, "field 'btnTv'", TextView.class);
    buttonView = view;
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
    CreateOrganizationActivity target = this.target;
    // A second call to unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.iconIv = null;
    target.nameEd = null;
    target.btnTv = null;

    // Listeners are removed so the views no longer reference the activity.
    iconView.setOnClickListener(null);
    iconView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
