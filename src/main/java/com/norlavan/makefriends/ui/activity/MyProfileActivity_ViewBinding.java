/*
 * Connects MyProfileActivity to its inflated layout. The constructor finds each required view
 * inside the source view and stores it in the activity's fields. It then attaches click forwarding
 * to sixteen profile row containers, all routed to the single target.onClick(View). The row
 * containers are kept in this object's own fields because the activity holds no reference to them,
 * and unbind() needs them to detach the listeners. unbind() undoes both steps and may run only
 * once.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.EditText;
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

public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this object fills. unbind() sets it to null, and that null is how a
   * second unbind() call is detected.
   */
  public MyProfileActivity target;

  /**
   * Row container for the date entry. Each clickable row gets one field like this so that unbind()
   * can remove the listener installed on it; the matching TextView is stored on the activity
   * instead.
   */
  public View dateLay;

  public View locationLay;

  public View heightLay;

  public View incomeLay;

  public View educationLay;

  public View marriageLay;

  public View constellationLay;

  public View ethnicLay;

  public View jobLay;

  public View hometownLay;

  public View weightLay;

  public View carLay;

  public View liveLay;

  public View smokingLay;

  public View drinkLay;

  public View childLay;

  /**
   * Must run on the UI thread with a root view that contains every id below. A missing id throws
   * partway through, leaving the earlier fields already set on the activity.
   */
  @UiThread
  public MyProfileActivity_ViewBinding(MyProfileActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable row; it holds the found container just long
    // enough to store it and attach its listener.
    View view;
    // Utils.findRequiredViewAsType throws IllegalStateException when the id is absent or the view
    // is not of the given class, and the quoted description names the field in the message. A
    // layout change therefore fails at bind time instead of as a later NullPointerException.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.nameEd = Utils.findRequiredViewAsType(source, R.id.my_profile_name, "field 'nameEd'", EditText.class);
    target.genderRg = Utils.findRequiredViewAsType(source, R.id.my_profile_gender, "field 'genderRg'", RadioGroup.class);
    target.maleBtn = Utils.findRequiredViewAsType(source, R.id.my_profile_male, "field 'maleBtn'", RadioButton.class);
    target.girlBtn = Utils.findRequiredViewAsType(source, R.id.my_profile_girl, "field 'girlBtn'", RadioButton.class);
    // These TextViews only receive values; no listener is attached to them here.
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.my_profile_date, "field 'dateTv'", TextView.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.my_profile_location, "field 'locationTv'", TextView.class);
    target.heightTv = Utils.findRequiredViewAsType(source, R.id.my_profile_height, "field 'heightTv'", TextView.class);
    target.incomeTv = Utils.findRequiredViewAsType(source, R.id.my_profile_income, "field 'incomeTv'", TextView.class);
    target.educationTv = Utils.findRequiredViewAsType(source, R.id.my_profile_education, "field 'educationTv'", TextView.class);
    target.marriageTv = Utils.findRequiredViewAsType(source, R.id.my_profile_marriage, "field 'marriageTv'", TextView.class);
    target.constellationTv = Utils.findRequiredViewAsType(source, R.id.my_profile_constellation, "field 'constellationTv'", TextView.class);
    target.ethnicTv = Utils.findRequiredViewAsType(source, R.id.my_profile_ethnic, "field 'ethnicTv'", TextView.class);
    target.jobTv = Utils.findRequiredViewAsType(source, R.id.my_profile_job, "field 'jobTv'", TextView.class);
    target.hometownTv = Utils.findRequiredViewAsType(source, R.id.my_profile_hometown, "field 'hometownTv'", TextView.class);
    target.weightTv = Utils.findRequiredViewAsType(source, R.id.my_profile_weight, "field 'weightTv'", TextView.class);
    target.carTv = Utils.findRequiredViewAsType(source, R.id.my_profile_car, "field 'carTv'", TextView.class);
    target.liveTv = Utils.findRequiredViewAsType(source, R.id.my_profile_live, "field 'liveTv'", TextView.class);
    target.smokingTv = Utils.findRequiredViewAsType(source, R.id.my_profile_smoking, "field 'smokingTv'", TextView.class);
    target.drinkTv = Utils.findRequiredViewAsType(source, R.id.my_profile_drink, "field 'drinkTv'", TextView.class);
    target.childTv = Utils.findRequiredViewAsType(source, R.id.my_profile_child, "field 'childTv'", TextView.class);
    // The untyped lookup is enough here because only setOnClickListener is needed. The description
    // names the handler so that a missing id reports which method could not be wired.
    view = Utils.findRequiredView(source, R.id.my_profile_date_lay, "method 'onClick'");
    dateLay = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // then calls doClick. Every row passes the clicked View through, so the activity must tell
    // rows apart from that View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_location_lay, "method 'onClick'");
    locationLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_height_lay, "method 'onClick'");
    heightLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_income_lay, "method 'onClick'");
    incomeLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_education_lay, "method 'onClick'");
    educationLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_marriage_lay, "method 'onClick'");
    marriageLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_constellation_lay, "method 'onClick'");
    constellationLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_ethnic_lay, "method 'onClick'");
    ethnicLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_job_lay, "method 'onClick'");
    jobLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_hometown_lay, "method 'onClick'");
    hometownLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_weight_lay, "method 'onClick'");
    weightLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_car_lay, "method 'onClick'");
    carLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_live_lay, "method 'onClick'");
    liveLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_smoking_lay, "method 'onClick'");
    smokingLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_profile_drink_lay, "method 'onClick'");
    drinkLay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last row. Adding a row needs a new field, a block like this, and a matching pair of lines in
    // unbind(); otherwise the listener outlives the binding.
    view = Utils.findRequiredView(source, R.id.my_profile_child_lay, "method 'onClick'");
    childLay = view;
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
    MyProfileActivity target = this.target;
    // A repeat call finds target already null and fails loudly instead of touching stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the view tree. Activity code
    // that runs after unbind() sees null in these fields.
    target.mTitleBar = null;
    target.nameEd = null;
    target.genderRg = null;
    target.maleBtn = null;
    target.girlBtn = null;
    target.dateTv = null;
    target.locationTv = null;
    target.heightTv = null;
    target.incomeTv = null;
    target.educationTv = null;
    target.marriageTv = null;
    target.constellationTv = null;
    target.ethnicTv = null;
    target.jobTv = null;
    target.hometownTv = null;
    target.weightTv = null;
    target.carTv = null;
    target.liveTv = null;
    target.smokingTv = null;
    target.drinkTv = null;
    target.childTv = null;

    // Listener removal must come before nulling the field, because the field is the only reference
    // this object keeps to the container. Each removed listener had captured the activity.
    dateLay.setOnClickListener(null);
    dateLay = null;
    locationLay.setOnClickListener(null);
    locationLay = null;
    heightLay.setOnClickListener(null);
    heightLay = null;
    incomeLay.setOnClickListener(null);
    incomeLay = null;
    educationLay.setOnClickListener(null);
    educationLay = null;
    marriageLay.setOnClickListener(null);
    marriageLay = null;
    constellationLay.setOnClickListener(null);
    constellationLay = null;
    ethnicLay.setOnClickListener(null);
    ethnicLay = null;
    jobLay.setOnClickListener(null);
    jobLay = null;
    hometownLay.setOnClickListener(null);
    hometownLay = null;
    weightLay.setOnClickListener(null);
    weightLay = null;
    carLay.setOnClickListener(null);
    carLay = null;
    liveLay.setOnClickListener(null);
    liveLay = null;
    smokingLay.setOnClickListener(null);
    smokingLay = null;
    drinkLay.setOnClickListener(null);
    drinkLay = null;
    childLay.setOnClickListener(null);
    childLay = null;
  }
}
