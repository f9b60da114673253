/*
 * Connects a ReleaseCityActivity to its inflated layout. The constructor looks up each required
 * view by id, casts it and stores it in the activity's fields, then attaches debounced click
 * listeners that forward to the activity's onClick. unbind reverses this and may run only once.
 * Views that carry listeners are also kept in this object's own fields, so unbind can still detach
 * them after the activity fields are cleared.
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

public class ReleaseCityActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * cleared, which makes a second unbind throw.
   */
  public ReleaseCityActivity target;

  /**
   * Kept only so unbind can remove the click listener from the industry row after the activity's
   * field has been nulled.
   */
  public View industryLayView;

  public View releaseBtnView;

  @UiThread
  public ReleaseCityActivity_ViewBinding(final ReleaseCityActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.release_city_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.labelList = Utils.findRequiredViewAsType(source, R.id.release_city_label, "field 'labelList'", LabelsView.class);
    // Looked up as a plain View first because the same view is both the industryLay field and a
    // click target; castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.release_city_industry_lay, "field 'industryLay' and method 'onClick'");
    target.industryLay = Utils.castView(view, R.id.release_city_industry_lay, "field 'industryLay'", LinearLayout.class);
    industryLayView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.industryTv = Utils.findRequiredViewAsType(source, R.id.release_city_industry, "field 'industryTv'", TextView.class);
    target.contentEd = Utils.findRequiredViewAsType(source, R.id.release_city_content, "field 'contentEd'", EditText.class);
    target.contactEd = Utils.findRequiredViewAsType(source, R.id.release_city_contact, "field 'contactEd'", EditText.class);
    target.phoneEd = Utils.findRequiredViewAsType(source, R.id.release_city_phone, "field 'phoneEd'", EditText.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.release_city_box, "field 'checkBox'", CheckBox.class);
    target.tx = Utils.findRequiredViewAsType(source, R.id.release_city_tx, "field 'tx'", TextView.class);
    target.industryTitleTv = Utils.findRequiredViewAsType(source, R.id.release_city_industry_title, "field 'industryTitleTv'", TextView.class);
    target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.release_city_content_num, "field 'contentNumTv'", TextView.class);
    // The publish button has no field in the activity; only this binding holds it, for its click
    // listener.
    view = Utils.findRequiredView(source, R.id.release_city_btn, "method 'onClick'");
    releaseBtnView = view;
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
    ReleaseCityActivity target = this.target;
    // The target is nulled before the fields, so a repeated unbind fails fast instead of clearing
    // an activity that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.recyclerView = null;
    target.labelList = null;
    target.industryLay = null;
    target.industryTv = null;
    target.contentEd = null;
    target.contactEd = null;
    target.phoneEd = null;
    target.checkBox = null;
    target.tx = null;
    target.industryTitleTv = null;
    target.contentNumTv = null;

    // Removing the listeners drops the anonymous listeners' references to the activity from the
    // views kept here.
    industryLayView.setOnClickListener(null);
    industryLayView = null;
    releaseBtnView.setOnClickListener(null);
    releaseBtnView = null;
  }
}
