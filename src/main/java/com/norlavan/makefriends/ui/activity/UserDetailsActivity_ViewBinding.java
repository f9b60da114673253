/*
 * Connects UserDetailsActivity's annotated fields and click handler to the views of an inflated
 * layout, then undoes that. The constructor looks up each required view by id, casts it to the
 * field's type and stores it in the activity; four clickable views are also kept here so unbind
 * can detach their listeners. All four listeners forward to the activity's single onClick, which
 * branches on the view id. unbind may run only once; afterwards the activity's view fields are
 * null.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.LabelsView;
import com.norlavan.makefriends.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class UserDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second call then finds it null and throws.
   */
  public UserDetailsActivity target;

  /**
   * Held only so unbind can remove this view's click listener; the same holds for the three fields
   * below.
   */
  public View backView;

  public View movingView;

  public View albumView;

  public View messageView;

  @UiThread
  public UserDetailsActivity_ViewBinding(final UserDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // class; the quoted text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.user_details_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.user_details_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.user_details_collapsing, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // The back view is both a field and a click target, so it is found once, cast into backIv,
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.user_details_back, "field 'backIv' and method 'onClick'");
    target.backIv = Utils.castView(view, R.id.user_details_back, "field 'backIv'", ImageView.class);
    backView = view;
    // Each click is passed to the activity's onClick, which applies its own antiShake check on top
    // of this listener's debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.user_details_title, "field 'titleTv'", TextView.class);
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.user_details_nickname, "field 'nicknameTv'", TextView.class);
    target.avatarTv = Utils.findRequiredViewAsType(source, R.id.user_details_avatar, "field 'avatarTv'", ImageView.class);
    target.verifiedTv = Utils.findRequiredViewAsType(source, R.id.user_details_verified, "field 'verifiedTv'", ImageView.class);
    target.vipTv = Utils.findRequiredViewAsType(source, R.id.user_details_vip, "field 'vipTv'", ImageView.class);
    target.dataLbs = Utils.findRequiredViewAsType(source, R.id.user_details_data, "field 'dataLbs'", LabelsView.class);
    target.movingLay = Utils.findRequiredViewAsType(source, R.id.user_details_moving_lay, "field 'movingLay'", LinearLayout.class);
    target.albumLay = Utils.findRequiredViewAsType(source, R.id.user_details_album_lay, "field 'albumLay'", LinearLayout.class);
    target.labels = Utils.findRequiredViewAsType(source, R.id.user_details_label, "field 'labels'", LabelsView.class);
    view = Utils.findRequiredView(source, R.id.user_details_moving, "field 'movingTv' and method 'onClick'");
    target.movingTv = Utils.castView(view, R.id.user_details_moving, "field 'movingTv'", TextView.class);
    movingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_details_ablum, "field 'ablumTv' and method 'onClick'");
    target.ablumTv = Utils.castView(view, R.id.user_details_ablum, "field 'ablumTv'", TextView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.user_details_labeltv, "field 'labelTv'", TextView.class);
    // item_fate_message has no field in the activity; only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.item_fate_message, "method 'onClick'");
    messageView = view;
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
    UserDetailsActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the activity no longer references these views.
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.backIv = null;
    target.titleTv = null;
    target.nicknameTv = null;
    target.avatarTv = null;
    target.verifiedTv = null;
    target.vipTv = null;
    target.dataLbs = null;
    target.movingLay = null;
    target.albumLay = null;
    target.labels = null;
    target.movingTv = null;
    target.ablumTv = null;
    target.labelTv = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    movingView.setOnClickListener(null);
    movingView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    messageView.setOnClickListener(null);
    messageView = null;
  }
}
