/*
 * ButterKnife binding for OrganizationDynamicsActivity. The constructor looks up each required id
 * in source, casts the view to its field type and stores it in the activity's public fields. It
 * also wires the five clickable views to the activity's onClick through DebouncingOnClickListener.
 * The clickable views are kept in fields of their own so unbind can detach their listeners. unbind
 * clears everything once, and a second call throws IllegalStateException.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class OrganizationDynamicsActivity_ViewBinding implements Unbinder {
  public OrganizationDynamicsActivity target;

  /**
   * Holds the same view as target.addBtn; it is kept here because unbind nulls the target field
   * before removing the listener.
   */
  public View addBtnView;

  public View sendBtnView;

  public View focusOnBtnView;

  public View verifiedTvView;

  public View qrcodeView;

  @UiThread
  public OrganizationDynamicsActivity_ViewBinding(OrganizationDynamicsActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // The description string is what findRequiredView reports if this id is absent from source,
    // naming both the field and the click method.
    View view = Utils.findRequiredView(source, R.id.organization_dynamics_add, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.organization_dynamics_add, "field 'addBtn'", FloatingActionButton.class);
    addBtnView = view;
    // Every listener forwards to the activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.head_organization_name, "field 'nameTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.head_organization_content, "field 'contentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_organization_send, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = Utils.castView(view, R.id.head_organization_send, "field 'sendBtn'", TextView.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.head_organization_focus_on, "field 'focusOnBtn' and method 'onClick'");
    target.focusOnBtn = Utils.castView(view, R.id.head_organization_focus_on, "field 'focusOnBtn'", TextView.class);
    focusOnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.atricleTv = Utils.findRequiredViewAsType(source, R.id.head_organization_atricle_num, "field 'atricleTv'", TextView.class);
    target.userTv = Utils.findRequiredViewAsType(source, R.id.head_organization_user_num, "field 'userTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.head_organization_icon, "field 'iconIv'", ImageView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.head_organization_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPage = Utils.findRequiredViewAsType(source, R.id.organization_dynamics_viewpage, "field 'mViewPage'", ViewPager2.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.head_organization_status, "field 'statusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_organization_verified, "field 'verifiedTv' and method 'onClick'");
    target.verifiedTv = Utils.castView(view, R.id.head_organization_verified, "field 'verifiedTv'", TextView.class);
    verifiedTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The QR view has no field in the activity, so this reference exists only for the listener and
    // unbind.
    view = Utils.findRequiredView(source, R.id.head_organization_qrcode, "method 'onClick'");
    qrcodeView = view;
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
    OrganizationDynamicsActivity target = this.target;
    // target is nulled right after this check, so it is what makes a second unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.addBtn = null;
    target.nameTv = null;
    target.contentTv = null;
    target.sendBtn = null;
    target.focusOnBtn = null;
    target.atricleTv = null;
    target.userTv = null;
    target.iconIv = null;
    target.mTabLayout = null;
    target.mViewPage = null;
    target.statusTv = null;
    target.verifiedTv = null;

    // The listeners reference target, so they are detached before the view references are dropped.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    focusOnBtnView.setOnClickListener(null);
    focusOnBtnView = null;
    verifiedTvView.setOnClickListener(null);
    verifiedTvView = null;
    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
  }
}
