/*
 * ButterKnife binding for RechargeActivity. The constructor looks up each view in source, assigns
 * the four view fields on the target, and routes clicks from the recharge button and the two
 * payment rows to target.onClick through DebouncingOnClickListener. unbind reverses all of this
 * and may run only once per instance.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  public RechargeActivity target;

  /**
   * The three clickable views are kept only so unbind can detach their listeners.
   */
  public View rechargeBtnView;

  public View alipayLayView;

  public View wechatLayView;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if an id is missing from the layout or the view has a different
    // type, and the quoted text names the field in that failure.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.amountEd = Utils.findRequiredViewAsType(source, R.id.recharge_amount, "field 'amountEd'", EditText.class);
    target.alipayIv = Utils.findRequiredViewAsType(source, R.id.recharge_alipay_iv, "field 'alipayIv'", ImageView.class);
    target.wechatIv = Utils.findRequiredViewAsType(source, R.id.recharge_wechat_iv, "field 'wechatIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.recharge_btn, "method 'onClick'");
    rechargeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_alipay_lay, "method 'onClick'");
    alipayLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_wechat_lay, "method 'onClick'");
    wechatLayView = view;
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
    RechargeActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.amountEd = null;
    target.alipayIv = null;
    target.wechatIv = null;

    // Removing the listeners means the views no longer point back at the activity.
    rechargeBtnView.setOnClickListener(null);
    rechargeBtnView = null;
    alipayLayView.setOnClickListener(null);
    alipayLayView = null;
    wechatLayView.setOnClickListener(null);
    wechatLayView = null;
  }
}
