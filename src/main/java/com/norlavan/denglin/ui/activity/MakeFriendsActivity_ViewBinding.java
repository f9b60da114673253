/*
 * Connects MakeFriendsActivity's bound view fields and its two click handlers to the inflated
 * layout, and clears them again on unbind. Each lookup fails at once if the layout lacks the id,
 * so the layout and the fields must stay in step.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class MakeFriendsActivity_ViewBinding implements Unbinder {

  public MakeFriendsActivity target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  public View locationView;

  /**
   * The submit button has no field in the activity; this reference exists only so unbind can clear
   * its listener.
   */
  public View submitView;

  @UiThread
  public MakeFriendsActivity_ViewBinding(MakeFriendsActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.contentEd = Utils.findRequiredViewAsType(source, R.id.release_make_friends_content, "field 'contentEd'", EditText.class);
    target.imagerList = Utils.findRequiredViewAsType(source, R.id.release_make_friends_imager, "field 'imagerList'", RecyclerView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.release_make_friends_address, "field 'addressTv'", TextView.class);
    // The location view is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.release_make_friends_location, "field 'locationTv' and method 'onClick'");
    target.locationTv = Utils.castView(view, R.id.release_make_friends_location, "field 'locationTv'", TextView.class);
    locationView = view;
    // Both listeners call the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.release_make_friends_content_num, "field 'contentNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.release_make_friends_btn, "method 'onClick'");
    submitView = view;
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
    MakeFriendsActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.contentEd = null;
    target.imagerList = null;
    target.addressTv = null;
    target.locationTv = null;
    target.contentNumTv = null;

    // Removing the listeners drops their references to the activity.
    locationView.setOnClickListener(null);
    locationView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
