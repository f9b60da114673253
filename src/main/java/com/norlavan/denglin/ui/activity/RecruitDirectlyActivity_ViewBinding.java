/*
 * ButterKnife binding for RecruitDirectlyActivity. The constructor fills ten view fields on the
 * target from source and sends clicks on the industry row and on recruit_directly_btn to
 * target.onClick through DebouncingOnClickListener. unbind clears those fields and listeners and
 * throws if called twice.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.LabelsView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class RecruitDirectlyActivity_ViewBinding implements Unbinder {
  public RecruitDirectlyActivity target;

  /**
   * Both clickable views are held only so unbind can remove their listeners.
   */
  public View industryLayView;

  public View recruitBtnView;

  @UiThread
  public RecruitDirectlyActivity_ViewBinding(final RecruitDirectlyActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.labelList = Utils.findRequiredViewAsType(source, R.id.recruit_directly_label, "field 'labelList'", LabelsView.class);
    target.imagerList = Utils.findRequiredViewAsType(source, R.id.recruit_directly_imager, "field 'imagerList'", RecyclerView.class);
    // The industry row is looked up once and serves both as the industryLay field, via castView,
    // and as a click target; the message names both uses in case the view is missing.
    view = Utils.findRequiredView(source, R.id.recruit_directly_industry_lay, "field 'industryLay' and method 'onClick'");
    target.industryLay = Utils.castView(view, R.id.recruit_directly_industry_lay, "field 'industryLay'", LinearLayout.class);
    industryLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.industryTv = Utils.findRequiredViewAsType(source, R.id.recruit_directly_industry, "field 'industryTv'", TextView.class);
    target.contentEd = Utils.findRequiredViewAsType(source, R.id.recruit_directly_content, "field 'contentEd'", EditText.class);
    target.contactEd = Utils.findRequiredViewAsType(source, R.id.recruit_directly_contact, "field 'contactEd'", EditText.class);
    target.phoneEd = Utils.findRequiredViewAsType(source, R.id.recruit_directly_phone, "field 'phoneEd'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.recruit_directly_box, "field 'checkBox'", CheckBox.class);
    target.tx = Utils.findRequiredViewAsType(source, R.id.recruit_directly_tx, "field 'tx'", TextView.class);
    // This view gets a click listener but is stored in no field of the target.
    view = Utils.findRequiredView(source, R.id.recruit_directly_btn, "method 'onClick'");
    recruitBtnView = view;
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
    RecruitDirectlyActivity target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the activity must not touch these views
    // after unbind.
    target.mTitleBar = null;
    target.labelList = null;
    target.imagerList = null;
    target.industryLay = null;
    target.industryTv = null;
    target.contentEd = null;
    target.contactEd = null;
    target.phoneEd = null;
    target.checkBox = null;
    target.tx = null;

    // Detaching the listeners drops the anonymous classes' references to the activity.
    industryLayView.setOnClickListener(null);
    industryLayView = null;
    recruitBtnView.setOnClickListener(null);
    recruitBtnView = null;
  }
}
