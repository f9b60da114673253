/*
 * Connects PersonalDataActivity's view fields and its onClick method to the inflated layout. The
 * constructor looks up each required view under source and stores it in the matching activity
 * field. It also sets a DebouncingOnClickListener on the avatar and on seven row layouts, and each
 * one forwards to target.onClick. The binding keeps its own references to those eight clickable
 * views so that unbind can detach their listeners after it has nulled the activity's fields.
 * unbind may run once only, because it clears target.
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

public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind is detected.
   */
  public PersonalDataActivity target;

  /**
   * Kept so that unbind can remove the click listener; the same view is also stored in
   * target.avatarIv.
   */
  public View avatarView;

  public View nicknameLayView;

  public View passwordLayView;

  public View sexLayView;

  public View birthdayLayView;

  public View addressLayView;

  public View professionLayView;

  public View signLayView;

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent under source or the view has the wrong
    // type; the quoted text names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // The avatar is looked up once, then cast to ImageView for the field and also used as a click
    // target.
    view = Utils.findRequiredView(source, R.id.personal_data_avatar, "field 'avatarIv' and method 'onClick'");
    target.avatarIv = Utils.castView(view, R.id.personal_data_avatar, "field 'avatarIv'", ImageView.class);
    avatarView = view;
    // The debouncing listener drops rapid repeat taps, so one tap calls target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.personal_data_nickname, "field 'nicknameTv'", TextView.class);
    target.passwordTv = Utils.findRequiredViewAsType(source, R.id.personal_data_password, "field 'passwordTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.personal_data_sex, "field 'sexTv'", TextView.class);
    target.birthdayTv = Utils.findRequiredViewAsType(source, R.id.personal_data_birthday, "field 'birthdayTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.personal_data_address, "field 'addressTv'", TextView.class);
    target.professionTv = Utils.findRequiredViewAsType(source, R.id.personal_data_profession, "field 'professionTv'", TextView.class);
    target.signTv = Utils.findRequiredViewAsType(source, R.id.personal_data_sign, "field 'signTv'", TextView.class);
    // The row layouts are click targets only and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.personal_data_nickname_lay, "method 'onClick'");
    nicknameLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_password_lay, "method 'onClick'");
    passwordLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_sex_lay, "method 'onClick'");
    sexLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_birthday_lay, "method 'onClick'");
    birthdayLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_address_lay, "method 'onClick'");
    addressLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_profession_lay, "method 'onClick'");
    professionLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_data_sign_lay, "method 'onClick'");
    signLayView = view;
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
    PersonalDataActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields lets the activity drop its references to the layout.
    target.mTitleBar = null;
    target.avatarIv = null;
    target.nicknameTv = null;
    target.passwordTv = null;
    target.sexTv = null;
    target.birthdayTv = null;
    target.addressTv = null;
    target.professionTv = null;
    target.signTv = null;

    // Detaching each listener removes the listener's hold on target before the view reference is
    // dropped.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nicknameLayView.setOnClickListener(null);
    nicknameLayView = null;
    passwordLayView.setOnClickListener(null);
    passwordLayView = null;
    sexLayView.setOnClickListener(null);
    sexLayView = null;
    birthdayLayView.setOnClickListener(null);
    birthdayLayView = null;
    addressLayView.setOnClickListener(null);
    addressLayView = null;
    professionLayView.setOnClickListener(null);
    professionLayView = null;
    signLayView.setOnClickListener(null);
    signLayView = null;
  }
}
