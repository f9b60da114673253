/*
 * Connects AddAddressActivity to its layout. The constructor looks up each view by id, assigns it
 * to the matching field on the target, and routes clicks on the city row and the submit button to
 * target.onClick. unbind undoes this: it nulls the target's fields and removes both listeners. It
 * may run only once.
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

public class AddAddressActivity_ViewBinding implements Unbinder {
  public AddAddressActivity target;

  /**
   * Held only so unbind can remove the click listener; the same holds for submitBtnView.
   */
  public View cityLayView;

  public View submitBtnView;

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view has another type, and the message
    // names the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.nameEd = Utils.findRequiredViewAsType(source, R.id.add_address_name, "field 'nameEd'", EditText.class);
    target.phoneEd = Utils.findRequiredViewAsType(source, R.id.add_address_phone, "field 'phoneEd'", EditText.class);
    target.cityTv = Utils.findRequiredViewAsType(source, R.id.add_address_city, "field 'cityTv'", TextView.class);
    target.detailsEd = Utils.findRequiredViewAsType(source, R.id.add_address_details, "field 'detailsEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_address_city_lay, "method 'onClick'");
    cityLayView = view;
    // Both clickable views call the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_address_btn, "method 'onClick'");
    submitBtnView = view;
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
    AddAddressActivity target = this.target;
    // target is cleared before anything else, so a second call finds null and throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.nameEd = null;
    target.phoneEd = null;
    target.cityTv = null;
    target.detailsEd = null;

    // Removing the listeners drops their references to the target activity.
    cityLayView.setOnClickListener(null);
    cityLayView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
