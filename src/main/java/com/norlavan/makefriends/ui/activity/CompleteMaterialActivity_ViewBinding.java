/*
 * Wires CompleteMaterialActivity to its inflated layout. The constructor looks up each required
 * view by id, type-checks it and assigns it to the activity's field, then attaches debounced click
 * listeners that forward to onClick for the avatar, date, address, height, income, education,
 * marriage and submit views. The click views are kept in fields so unbind can detach their
 * listeners later. unbind clears every bound field and listener and can run only once; a second
 * call throws IllegalStateException.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;

public class CompleteMaterialActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released and arms the guard against a
   * second call.
   */
  public CompleteMaterialActivity target;

  /**
   * These view fields are kept only so unbind can remove the click listeners attached here.
   */
  public View avatarView;

  public View dateView;

  public View addressView;

  public View heightView;

  public View incomeView;

  public View educationView;

  public View marriageView;

  public View submitView;

  @UiThread
  public CompleteMaterialActivity_ViewBinding(final CompleteMaterialActivity target,
      View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail when an id is absent from the source view, so every id used
    // here must exist in the layout.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // A view that is both a field and a click target is looked up once, then cast, saved and given
    // its listener.
    view = Utils.findRequiredView(source, R.id.complete_material_avatar, "field 'avatarIv' and method 'onClick'");
    target.avatarIv = Utils.castView(view, R.id.complete_material_avatar, "field 'avatarIv'", ImageView.class);
    avatarView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely; the
    // activity's fastClickChecker then applies its own filter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without click handling are only looked up and type-checked into the activity's fields.
    target.nameEd = Utils.findRequiredViewAsType(source, R.id.complete_material_name, "field 'nameEd'", EditText.class);
    target.genderRg = Utils.findRequiredViewAsType(source, R.id.complete_material_gender, "field 'genderRg'", RadioGroup.class);
    target.maleBtn = Utils.findRequiredViewAsType(source, R.id.complete_material_male, "field 'maleBtn'", RadioButton.class);
    target.girlBtn = Utils.findRequiredViewAsType(source, R.id.complete_material_girl, "field 'girlBtn'", RadioButton.class);
    target.purposeRg = Utils.findRequiredViewAsType(source, R.id.complete_material_purpose, "field 'purposeRg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.complete_material_date, "field 'dateTv' and method 'onClick'");
    target.dateTv = Utils.castView(view, R.id.complete_material_date, "field 'dateTv'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_material_address, "field 'addressTv' and method 'onClick'");
    target.addressTv = Utils.castView(view, R.id.complete_material_address, "field 'addressTv'", TextView.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_material_height, "field 'heightTv' and method 'onClick'");
    target.heightTv = Utils.castView(view, R.id.complete_material_height, "field 'heightTv'", TextView.class);
    heightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_material_income, "field 'incomeTv' and method 'onClick'");
    target.incomeTv = Utils.castView(view, R.id.complete_material_income, "field 'incomeTv'", TextView.class);
    incomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_material_education, "field 'educationTv' and method 'onClick'");
    target.educationTv = Utils.castView(view, R.id.complete_material_education, "field 'educationTv'", TextView.class);
    educationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_material_marriage, "field 'marriageTv' and method 'onClick'");
    target.marriageTv = Utils.castView(view, R.id.complete_material_marriage, "field 'marriageTv'", TextView.class);
    marriageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The submit button has no field in the activity, so it is looked up only to receive a
    // listener.
    view = Utils.findRequiredView(source, R.id.complete_material_btn, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteMaterialActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call trips the guard above.
    this.target = null;

    // The activity's view fields are nulled so its code cannot reach views of a layout that is no
    // longer bound.
    target.mTitleBar = null;
    target.avatarIv = null;
    target.nameEd = null;
    target.genderRg = null;
    target.maleBtn = null;
    target.girlBtn = null;
    target.purposeRg = null;
    target.dateTv = null;
    target.addressTv = null;
    target.heightTv = null;
    target.incomeTv = null;
    target.educationTv = null;
    target.marriageTv = null;

    // Each listener is removed so the views no longer hold callbacks into the activity.
    avatarView.setOnClickListener(null);
    avatarView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    heightView.setOnClickListener(null);
    heightView = null;
    incomeView.setOnClickListener(null);
    incomeView = null;
    educationView.setOnClickListener(null);
    educationView = null;
    marriageView.setOnClickListener(null);
    marriageView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
