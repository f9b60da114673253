/*
 * Connects a RegisterActivity to its layout. Each annotated field receives the view with its id
 * found in the source view, and the register, agree, agreement and policy views pass their clicks
 * to target.onClick through DebouncingOnClickListener. The four clickable views are kept in fields
 * so that unbind can detach their listeners. unbind clears every reference and may be called only
 * once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View viewRegisterBtn;

  private View viewRegisterAgree;

  private View viewRegisterAgreement;

  private View viewRegisterPolicy;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method, so a failed lookup can report which binding
    // broke.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.register_edit_name, "field 'editName'", EditText.class);
    target.editPsd = Utils.findRequiredViewAsType(source, R.id.register_edit_psd, "field 'editPsd'", EditText.class);
    target.editPsdVer = Utils.findRequiredViewAsType(source, R.id.register_psd_ver, "field 'editPsdVer'", EditText.class);
    target.switchIv = Utils.findRequiredViewAsType(source, R.id.register_agree_switch_icon, "field 'switchIv'", ImageView.class);
    // Each clickable view is stored before its listener is set, so unbind later removes the
    // listener from that same view.
    view = Utils.findRequiredView(source, R.id.register_btn, "method 'onClick'");
    viewRegisterBtn = view;
    // This listener runs before the activity's own ClickDebouncer check in onClick, so a click
    // must pass both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_agree, "method 'onClick'");
    viewRegisterAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_agreement, "method 'onClick'");
    viewRegisterAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_policy, "method 'onClick'");
    viewRegisterPolicy = view;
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
    RegisterActivity target = this.target;
    // A second call throws IllegalStateException because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call stops at the check above and never
    // touches views that are already nulled.
    this.target = null;

    target.mTitleBar = null;
    target.editName = null;
    target.editPsd = null;
    target.editPsdVer = null;
    target.switchIv = null;

    // Removing each listener drops the anonymous listener that holds a reference to the activity.
    viewRegisterBtn.setOnClickListener(null);
    viewRegisterBtn = null;
    viewRegisterAgree.setOnClickListener(null);
    viewRegisterAgree = null;
    viewRegisterAgreement.setOnClickListener(null);
    viewRegisterAgreement = null;
    viewRegisterPolicy.setOnClickListener(null);
    viewRegisterPolicy = null;
  }
}
