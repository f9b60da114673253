/*
 * Connects AddFriendActivity to its layout. The constructor assigns every required view to the
 * target's fields and sends clicks on the apply button to target.onClick. unbind nulls those
 * fields, removes the listener, and throws if the bindings were already cleared.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  public AddFriendActivity target;

  /**
   * Kept only so unbind can detach the click listener from the apply button.
   */
  public View applyBtnView;

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view has another type, and the message
    // names the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.add_friend_icon, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.add_friend_name, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.add_friend_address, "field 'addressTv'", TextView.class);
    target.remarkEd = Utils.findRequiredViewAsType(source, R.id.add_friend_remark, "field 'remarkEd'", EditText.class);
    target.describeEd = Utils.findRequiredViewAsType(source, R.id.add_friend_describe, "field 'describeEd'", EditText.class);
    target.describeNumTv = Utils.findRequiredViewAsType(source, R.id.add_friend_describe_num, "field 'describeNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_friend_btn, "method 'onClick'");
    applyBtnView = view;
    // The apply button is the only view given a click listener, matching the single id in the
    // activity's @OnClick.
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
    AddFriendActivity target = this.target;
    // target is set to null first, so a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.iconIv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.remarkEd = null;
    target.describeEd = null;
    target.describeNumTv = null;

    applyBtnView.setOnClickListener(null);
    applyBtnView = null;
  }
}
