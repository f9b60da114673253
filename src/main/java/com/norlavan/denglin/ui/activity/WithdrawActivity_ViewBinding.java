/*
 * Binds WithdrawActivity's view fields and click handlers to a view hierarchy, and undoes both in
 * unbind. The constructor looks up each required view by id, casting it to the field's type, and
 * routes clicks on three views through debounced listeners to the activity's onClick switch. Views
 * that get listeners are also kept here so unbind can detach them; unbind nulls everything and
 * rejects a second call.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  public WithdrawActivity target;

  /**
   * Kept only so unbind can clear its listener; the activity's own field is nulled separately.
   */
  public View viewBalanceAll;

  public View viewWithdrawBtn;

  public View viewWechatLay;

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.weChatTv = Utils.findRequiredViewAsType(source, R.id.withdraw_wechat, "field 'weChatTv'", TextView.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.withdraw_balance, "field 'balanceTv'", TextView.class);
    target.amountEd = Utils.findRequiredViewAsType(source, R.id.withdraw_amount, "field 'amountEd'", EditText.class);
    // One lookup serves both the field and the click binding: the view is fetched once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.withdraw_balance_all, "field 'banalceAllTv' and method 'onClick'");
    target.banalceAllTv = Utils.castView(view, R.id.withdraw_balance_all, "field 'banalceAllTv'", TextView.class);
    viewBalanceAll = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.promptyTv = Utils.findRequiredViewAsType(source, R.id.withdraw_prompty, "field 'promptyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_btn, "method 'onClick'");
    viewWithdrawBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_wechat_lay, "method 'onClick'");
    viewWechatLay = view;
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
    WithdrawActivity target = this.target;
    // A second unbind fails here instead of touching already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above trips on any later call.
    this.target = null;

    target.mTitleBar = null;
    target.weChatTv = null;
    target.balanceTv = null;
    target.amountEd = null;
    target.banalceAllTv = null;
    target.promptyTv = null;

    viewBalanceAll.setOnClickListener(null);
    viewBalanceAll = null;
    viewWithdrawBtn.setOnClickListener(null);
    viewWithdrawBtn = null;
    viewWechatLay.setOnClickListener(null);
    viewWechatLay = null;
  }
}
