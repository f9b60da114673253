/*
 * Wires FriengAuditActivity to its layout. The constructor looks up each view in source, stores
 * the display views into the activity's fields, and gives five clickable views listeners that all
 * call target.onClick, which then switches on the view id. The clickable views are kept in fields
 * only so unbind can detach their listeners. unbind reverses everything and may be called once; a
 * second call throws because target is already null.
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

public class FriengAuditActivity_ViewBinding implements Unbinder {
  /**
   * This is held until unbind, and clearing it is also how a repeated unbind is detected.
   */
  public FriengAuditActivity target;

  public View blacklistView;

  public View complaintView;

  public View agreeView;

  public View rejectView;

  public View dynamicView;

  @UiThread
  public FriengAuditActivity_ViewBinding(final FriengAuditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the layout lacks the id or the view has another type, so
    // a renamed id fails here at bind time rather than later as a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.friend_audit_icon, "field 'iconIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.friend_audit_name, "field 'nameTv'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.friend_audit_address, "field 'addressTv'", TextView.class);
    target.remarkEd = Utils.findRequiredViewAsType(source, R.id.friend_audit_remark, "field 'remarkEd'", EditText.class);
    target.describeTv = Utils.findRequiredViewAsType(source, R.id.friend_audit_describe, "field 'describeTv'", TextView.class);
    target.sourceTv = Utils.findRequiredViewAsType(source, R.id.friend_audit_source, "field 'sourceTv'", TextView.class);
    // The label string names the bound method in the error raised when this view is missing.
    view = Utils.findRequiredView(source, R.id.friend_audit_blacklist, "method 'onClick'");
    blacklistView = view;
    // DebouncingOnClickListener routes the click to doClick; the activity adds its own
    // ClickDebouncer check inside onClick on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_audit_complaint, "method 'onClick'");
    complaintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_audit_btn, "method 'onClick'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_audit_reject_btn, "method 'onClick'");
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_audit_dynamic, "method 'onClick'");
    dynamicView = view;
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
    FriengAuditActivity target = this.target;
    // This guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so the activity must not
    // use them after this.
    target.mTitleBar = null;
    target.iconIv = null;
    target.nameTv = null;
    target.addressTv = null;
    target.remarkEd = null;
    target.describeTv = null;
    target.sourceTv = null;

    // Listeners are removed before the view fields are dropped, because each anonymous listener
    // holds target.
    blacklistView.setOnClickListener(null);
    blacklistView = null;
    complaintView.setOnClickListener(null);
    complaintView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
  }
}
