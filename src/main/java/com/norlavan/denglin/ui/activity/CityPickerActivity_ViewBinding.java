/*
 * Connects CityPickerActivity's annotated fields and click handler to views found in the given
 * source view. The constructor fills each field by id and type, then attaches debounced click
 * listeners on the back and search views that forward to the activity's onClick. unbind clears
 * those fields and listeners and may only be called once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.view.SideLetterBar;

public class CityPickerActivity_ViewBinding implements Unbinder {
  public CityPickerActivity target;

  /**
   * Kept so unbind can remove the listener from the back and search views.
   */
  public View backView;

  public View searchView;

  @UiThread
  public CityPickerActivity_ViewBinding(final CityPickerActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup fails at once if a view with this id is missing or of another type,
    // naming the field in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.city_picker_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.mSideLetterBar = Utils.findRequiredViewAsType(source, R.id.city_picker_sideBarView, "field 'mSideLetterBar'", SideLetterBar.class);
    target.overlayTv = Utils.findRequiredViewAsType(source, R.id.city_picker_overlay, "field 'overlayTv'", TextView.class);
    target.searchEd = Utils.findRequiredViewAsType(source, R.id.city_picker_edit, "field 'searchEd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.city_picker_back, "method 'onClick'");
    backView = view;
    // Debounced listener, so taps arriving close together are dropped before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_picker_seach, "method 'onClick'");
    searchView = view;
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
    CityPickerActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.recyclerView = null;
    target.mSideLetterBar = null;
    target.overlayTv = null;
    target.searchEd = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
