/*
 * Binds ReceiveAwardActivity's annotated fields to its layout views and hooks three clickable
 * views (the main button, the address row and the copy link) to the activity's one onClick, each
 * through a debouncing listener. Required lookups mean a missing id or a mismatched view type
 * fails at bind time, not later as a null field. The address row and copy link have no field on
 * the activity, so the binding keeps its own references to them. unbind uses those references to
 * detach every listener, and it may run only once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class ReceiveAwardActivity_ViewBinding implements Unbinder {
  public ReceiveAwardActivity target;

  /**
   * These three references exist only so unbind can remove the click listeners; the activity never
   * reads them.
   */
  public View btnView;

  public View addressLayView;

  public View copyView;

  @UiThread
  public ReceiveAwardActivity_ViewBinding(final ReceiveAwardActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.addressNameTv = Utils.findRequiredViewAsType(source, R.id.receive_award_address_name, "field 'addressNameTv'", TextView.class);
    target.addressPhoneTv = Utils.findRequiredViewAsType(source, R.id.receive_award_address_phone, "field 'addressPhoneTv'", TextView.class);
    target.addressContentTv = Utils.findRequiredViewAsType(source, R.id.receive_award_address_content, "field 'addressContentTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.receive_award_status, "field 'statusTv'", TextView.class);
    target.orderTv = Utils.findRequiredViewAsType(source, R.id.receive_award_order, "field 'orderTv'", TextView.class);
    // The button is both a field and a click target, so it is looked up once and cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.receive_award_btn, "field 'btnTv' and method 'onClick'");
    target.btnTv = Utils.castView(view, R.id.receive_award_btn, "field 'btnTv'", TextView.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addressView = Utils.findRequiredViewAsType(source, R.id.receive_award_address, "field 'addressView'", CardView.class);
    target.orderLay = Utils.findRequiredViewAsType(source, R.id.receive_award_order_lay, "field 'orderLay'", LinearLayout.class);
    target.promptyTv = Utils.findRequiredViewAsType(source, R.id.receive_award_prompty, "field 'promptyTv'", TextView.class);
    // The address row is click-only: no activity field receives it, so only addressLayView holds
    // it.
    view = Utils.findRequiredView(source, R.id.receive_award_address_lay, "method 'onClick'");
    addressLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The copy link is also click-only; its clicks reach onClick's tracking-number branch.
    view = Utils.findRequiredView(source, R.id.receive_award_copy, "method 'onClick'");
    copyView = view;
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
    ReceiveAwardActivity target = this.target;
    // A null target means unbind already ran; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references once bindings are released.
    target.mTitleBar = null;
    target.addressNameTv = null;
    target.addressPhoneTv = null;
    target.addressContentTv = null;
    target.statusTv = null;
    target.orderTv = null;
    target.btnTv = null;
    target.addressView = null;
    target.orderLay = null;
    target.promptyTv = null;

    // The listeners are removed so later taps cannot call onClick on an activity whose fields are
    // now null.
    btnView.setOnClickListener(null);
    btnView = null;
    addressLayView.setOnClickListener(null);
    addressLayView = null;
    copyView.setOnClickListener(null);
    copyView = null;
  }
}
