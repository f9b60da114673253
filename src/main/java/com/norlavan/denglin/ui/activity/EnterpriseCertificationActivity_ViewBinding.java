/*
 * Binds the enterprise certification screen's views into the activity's fields and sends clicks on
 * its clickable views to the activity's single onClick handler. The constructor looks up each view
 * by id in the source view and stores it in the target. It also keeps each view that gets a click
 * listener in a field of its own. unbind later uses those fields to remove the listeners, and it
 * clears every target field. The constructor must run before the activity touches any bound field,
 * and unbind may run only once per binding.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class EnterpriseCertificationActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  public EnterpriseCertificationActivity target;

  /**
   * Each View field below holds a view that was given a click listener, so unbind can detach that
   * listener after the target's own fields are cleared. typeView and cityView are the same objects
   * as typeTv and cityTv.
   */
  public View typeView;

  public View cityView;

  public View licenseView;

  public View coverView;

  public View licenseBtnView;

  public View coverBtnView;

  public View submitBtnView;

  public View saveBtnView;

  @UiThread
  public EnterpriseCertificationActivity_ViewBinding(final EnterpriseCertificationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the field when the id is missing
    // from the layout or the view has another type. A layout change that drops one of these ids
    // therefore fails when the screen opens, instead of leaving a null field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.nameEd = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_name, "field 'nameEd'", EditText.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast for the field. The same object gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.enterprise_certification_type, "field 'typeTv' and method 'onClick'");
    target.typeTv = Utils.castView(view, R.id.enterprise_certification_type, "field 'typeTv'", TextView.class);
    typeView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another, then calls
    // doClick. Every click on this screen goes to the same target.onClick, which must tell views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.numberEd = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_number, "field 'numberEd'", EditText.class);
    target.contactEd = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_contact, "field 'contactEd'", EditText.class);
    target.phoneEd = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_phone, "field 'phoneEd'", EditText.class);
    target.companyPhoneEd = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_company_phone, "field 'companyPhoneEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.enterprise_certification_city, "field 'cityTv' and method 'onClick'");
    target.cityTv = Utils.castView(view, R.id.enterprise_certification_city, "field 'cityTv'", TextView.class);
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.addressEd = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_address, "field 'addressEd'", EditText.class);
    target.contentEd = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_content, "field 'contentEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.enterprise_certification_license, "field 'licenseIv' and method 'onClick'");
    target.licenseIv = Utils.castView(view, R.id.enterprise_certification_license, "field 'licenseIv'", ImageView.class);
    licenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enterprise_certification_cover, "field 'coverIv' and method 'onClick'");
    target.coverIv = Utils.castView(view, R.id.enterprise_certification_cover, "field 'coverIv'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enterprise_certification_license_btn, "field 'licenseBtnIv' and method 'onClick'");
    target.licenseBtnIv = Utils.castView(view, R.id.enterprise_certification_license_btn, "field 'licenseBtnIv'", ImageView.class);
    licenseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enterprise_certification_cover_btn, "field 'coverBtnIv' and method 'onClick'");
    target.coverBtnIv = Utils.castView(view, R.id.enterprise_certification_cover_btn, "field 'coverBtnIv'", ImageView.class);
    coverBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_status, "field 'statusIv'", ImageView.class);
    target.reasonTv = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_reason, "field 'reasonTv'", TextView.class);
    target.btnLay = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_btn, "field 'btnLay'", LinearLayout.class);
    target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_content_num, "field 'contentNumTv'", TextView.class);
    target.orgNameTv = Utils.findRequiredViewAsType(source, R.id.enterprise_certification_org_name, "field 'orgNameTv'", TextView.class);
    // The submit and save buttons are only click targets and have no field in the activity, so
    // they are held here just for unbind.
    view = Utils.findRequiredView(source, R.id.enterprise_certification_submit_btn, "method 'onClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enterprise_certification_save_btn, "method 'onClick'");
    saveBtnView = view;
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
    EnterpriseCertificationActivity target = this.target;
    // this.target is cleared before anything else, so a second unbind call throws here instead of
    // calling setOnClickListener on views already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.nameEd = null;
    target.typeTv = null;
    target.numberEd = null;
    target.contactEd = null;
    target.phoneEd = null;
    target.companyPhoneEd = null;
    target.cityTv = null;
    target.addressEd = null;
    target.contentEd = null;
    target.licenseIv = null;
    target.coverIv = null;
    target.licenseBtnIv = null;
    target.coverBtnIv = null;
    target.statusIv = null;
    target.reasonTv = null;
    target.btnLay = null;
    target.contentNumTv = null;
    target.orgNameTv = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which keep a
    // reference to the activity.
    typeView.setOnClickListener(null);
    typeView = null;
    cityView.setOnClickListener(null);
    cityView = null;
    licenseView.setOnClickListener(null);
    licenseView = null;
    coverView.setOnClickListener(null);
    coverView = null;
    licenseBtnView.setOnClickListener(null);
    licenseBtnView = null;
    coverBtnView.setOnClickListener(null);
    coverBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
