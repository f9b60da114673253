/*
 * Binds UserInfoDialogActivity's six view fields and its two click targets from an inflated
 * layout, and clears them again in unbind. The close and membership buttons have no fields in the
 * activity; they are held here only so unbind can remove their listeners, both of which forward to
 * the activity's onClick.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.LabelsView;
import com.norlavan.makefriends.R;

public class UserInfoDialogActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which throws if called again.
   */
  public UserInfoDialogActivity target;

  public View buttonView;

  public View closeView;

  @UiThread
  public UserInfoDialogActivity_ViewBinding(final UserInfoDialogActivity target, View source) {
    this.target = target;

    View view;
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.user_info_dialog_nickname, "field 'nicknameTv'", TextView.class);
    target.avatarTv = Utils.findRequiredViewAsType(source, R.id.user_info_dialog_avatar, "field 'avatarTv'", ImageView.class);
    target.dataTv = Utils.findRequiredViewAsType(source, R.id.user_info_dialog_data, "field 'dataTv'", TextView.class);
    target.verifiedTv = Utils.findRequiredViewAsType(source, R.id.user_info_dialog_verified, "field 'verifiedTv'", ImageView.class);
    target.vipTv = Utils.findRequiredViewAsType(source, R.id.user_info_dialog_vip, "field 'vipTv'", ImageView.class);
    target.labels = Utils.findRequiredViewAsType(source, R.id.user_info_dialog_label, "field 'labels'", LabelsView.class);
    // Only a listener is attached; the activity keeps no field for this button.
    view = Utils.findRequiredView(source, R.id.user_info_dialog_btn, "method 'onClick'");
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_dialog_close, "method 'onClick'");
    closeView = view;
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
    UserInfoDialogActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer references these views.
    target.nicknameTv = null;
    target.avatarTv = null;
    target.dataTv = null;
    target.verifiedTv = null;
    target.vipTv = null;
    target.labels = null;

    // Listeners are removed before the references are dropped, so the buttons stop calling into
    // the activity.
    buttonView.setOnClickListener(null);
    buttonView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
