/*
 * Binds GroupBulletinActivity's title bar and editor from source into its fields, and clears them
 * in unbind. A second unbind throws because target is already null. The save click is wired by the
 * activity itself, not here.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class GroupBulletinActivity_ViewBinding implements Unbinder {
  public GroupBulletinActivity target;

  @UiThread
  public GroupBulletinActivity_ViewBinding(GroupBulletinActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // The lookup fails at bind time if the id is missing or the view is not an AppCompatEditText.
    target.editText = Utils.findRequiredViewAsType(source, R.id.group_bulletin_edit, "field 'editText'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBulletinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.editText = null;
  }
}
