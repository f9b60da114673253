/*
 * Connects SearchFateActivity to its layout. The constructor looks up each annotated view in
 * source and assigns it to the activity's fields, then gives every filter row and button a click
 * listener that forwards to the activity's onClick. The clickable views are also kept in fields
 * here, because unbind needs them to detach those listeners after the activity's own fields have
 * been nulled. unbind may run only once, and the target reference serves as the guard.
 */
package com.norlavan.makefriends.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;

/**
 * Holds target until unbind; a second unbind call is detected by finding target already null.
 */
public class SearchFateActivity_ViewBinding implements Unbinder {
  public SearchFateActivity target;

  /**
   * Clickable views kept only so that unbind can remove their listeners; none of them is handed to
   * the activity.
   */
  public View searchBtnView;

  public View locationLayView;

  public View ageLayView;

  public View marriageLayView;

  public View authenticateLayView;

  public View heightLayView;

  public View recordLayView;

  public View incomeLayView;

  public View hometownLayView;

  public View carLayView;

  public View estateLayView;

  public View searchView;

  /**
   * Must run on the UI thread, with source containing every id used below. A missing id or a view
   * of the wrong type makes the Utils lookup fail, with the quoted field or method description in
   * its message, before any later fields are assigned.
   */
  @UiThread
  public SearchFateActivity_ViewBinding(final SearchFateActivity target, View source) {
    this.target = target;

    View view;
    // These assignments must match the activity's @BindView declarations; they are the views that
    // search() reads and onSearchSuccess updates.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.locationTv = Utils.findRequiredViewAsType(source, R.id.search_fate_location, "field 'locationTv'", TextView.class);
    target.ageTv = Utils.findRequiredViewAsType(source, R.id.search_fate_age, "field 'ageTv'", TextView.class);
    target.marriageTv = Utils.findRequiredViewAsType(source, R.id.search_fate_marriage, "field 'marriageTv'", TextView.class);
    target.authenticateTv = Utils.findRequiredViewAsType(source, R.id.search_fate_authenticate, "field 'authenticateTv'", TextView.class);
    target.heightTv = Utils.findRequiredViewAsType(source, R.id.search_fate_height, "field 'heightTv'", TextView.class);
    target.recordTv = Utils.findRequiredViewAsType(source, R.id.search_fate_record, "field 'recordTv'", TextView.class);
    target.incomeTv = Utils.findRequiredViewAsType(source, R.id.search_fate_income, "field 'incomeTv'", TextView.class);
    target.hometownTv = Utils.findRequiredViewAsType(source, R.id.search_fate_hometown, "field 'hometownTv'", TextView.class);
    target.carTv = Utils.findRequiredViewAsType(source, R.id.search_fate_car, "field 'carTv'", TextView.class);
    target.estateTv = Utils.findRequiredViewAsType(source, R.id.search_fate_estate, "field 'estateTv'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.search_fate_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_fate_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.listLay = Utils.findRequiredViewAsType(source, R.id.search_fate_list, "field 'listLay'", RelativeLayout.class);
    // The shared local view only carries each looked-up view into its field and its listener; it
    // is reassigned for every row.
    view = Utils.findRequiredView(source, R.id.search_fate_btn, "method 'onClick'");
    searchBtnView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before the previous one has
    // been handled. The activity then applies its own per-id ClickDebouncer check, so a double tap
    // is filtered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Every row listener passes the clicked view itself, so onClick tells rows apart by view id;
    // the ids bound here must match the list in the activity's @OnClick annotation.
    view = Utils.findRequiredView(source, R.id.search_fate_location_lay, "method 'onClick'");
    locationLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_fate_age_lay, "method 'onClick'");
    ageLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_fate_marriage_lay, "method 'onClick'");
    marriageLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_fate_authenticate_lay, "method 'onClick'");
    authenticateLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_fate_height_lay, "method 'onClick'");
    heightLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_fate_record_lay, "method 'onClick'");
    recordLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_fate_income_lay, "method 'onClick'");
    incomeLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_fate_hometown_lay, "method 'onClick'");
    hometownLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_fate_car_lay, "method 'onClick'");
    carLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_fate_estate_lay, "method 'onClick'");
    estateLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // search_fate_search is the button that hides the result list again.
    view = Utils.findRequiredView(source, R.id.search_fate_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Marked CallSuper, so any override must still call this body.
   */
  @Override
  @CallSuper
  public void unbind() {
    SearchFateActivity target = this.target;
    // A second call finds target null and throws, so the binding cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the views, so the guard holds even if a later line throws.
    this.target = null;

    // Nulling the activity's view fields lets the views be collected while the activity object
    // lives on; activity code running afterwards, such as onSearchSuccess, must handle a null
    // refresh.
    target.mTitleBar = null;
    target.locationTv = null;
    target.ageTv = null;
    target.marriageTv = null;
    target.authenticateTv = null;
    target.heightTv = null;
    target.recordTv = null;
    target.incomeTv = null;
    target.hometownTv = null;
    target.carTv = null;
    target.estateTv = null;
    target.refresh = null;
    target.recyclerView = null;
    target.listLay = null;

    // Listeners are removed before the fields are dropped, because each anonymous listener holds
    // the activity through the captured target.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    locationLayView.setOnClickListener(null);
    locationLayView = null;
    ageLayView.setOnClickListener(null);
    ageLayView = null;
    marriageLayView.setOnClickListener(null);
    marriageLayView = null;
    authenticateLayView.setOnClickListener(null);
    authenticateLayView = null;
    heightLayView.setOnClickListener(null);
    heightLayView = null;
    recordLayView.setOnClickListener(null);
    recordLayView = null;
    incomeLayView.setOnClickListener(null);
    incomeLayView = null;
    hometownLayView.setOnClickListener(null);
    hometownLayView = null;
    carLayView.setOnClickListener(null);
    carLayView = null;
    estateLayView.setOnClickListener(null);
    estateLayView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
