/*
 * Binds AccountBindingActivity to its layout. The title bar and the two label views go into the
 * activity's fields, and the WeChat and Alipay rows get DebouncingOnClickListeners that forward to
 * the activity's onClick. unbind clears those fields and listeners once and throws if called
 * again.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class AccountBindingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  public AccountBindingActivity target;

  public View viewWeChat;

  public View viewAlipay;

  @UiThread
  public AccountBindingActivity_ViewBinding(final AccountBindingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is missing from activity_account_binding, naming the
    // field or method it was for.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.bindWeChatTv = Utils.findRequiredViewAsType(source, R.id.activity_account_wechat_tv, "field 'bindWeChatTv'", TextView.class);
    target.bindAlipayTv = Utils.findRequiredViewAsType(source, R.id.activity_account_alipay_tv, "field 'bindAlipayTv'", TextView.class);
    // Each row view is kept in its own field so unbind can later detach the listener set on it.
    view = Utils.findRequiredView(source, R.id.activity_account_wechat, "method 'onClick'");
    viewWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_account_alipay, "method 'onClick'");
    viewAlipay = view;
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
    AccountBindingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.bindWeChatTv = null;
    target.bindAlipayTv = null;

    // Detaching the row listeners drops their captured activity reference, so the views no longer
    // keep the activity alive.
    viewWeChat.setOnClickListener(null);
    viewWeChat = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
  }
}
