/*
 * Butter Knife-style binder that fills CitySelectionActivity's view fields from the inflated
 * `source` view and sends clicks on the back and address views to the activity's onClick. The
 * constructor must run after the layout exists, since each lookup is "required" and fails with a
 * message naming the field. unbind reverses every assignment and listener, and refuses to run
 * twice.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class CitySelectionActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null and uses that to detect a second call.
     */
    public CitySelectionActivity target;

    /**
     * Kept so that unbind can remove the click listeners it set.
     */
    public View backView;
    public View addressView;

    @UiThread
    public CitySelectionActivity_ViewBinding(final CitySelectionActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.city_selection_list, "field 'recyclerView'", RecyclerView.class);
        target.cityTv = Utils.findRequiredViewAsType(source, R.id.city_selection_city, "field 'cityTv'", TextView.class);
        // The view is found as a plain View first because it serves both the field and the click
        // handler; castView then checks that it is a TextView.
        view = Utils.findRequiredView(source, R.id.city_selection_back, "field 'backTv' and method 'onClick'");
        target.backTv = Utils.castView(view, R.id.city_selection_back, "field 'backTv'", TextView.class);
        backView = view;
        // DebouncingOnClickListener disables clicks until its posted re-enable runs, so a second
        // tap in that window does not reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.city_selection_address, "field 'addressTv' and method 'onClick'");
        target.addressTv = Utils.castView(view, R.id.city_selection_address, "field 'addressTv'", TextView.class);
        addressView = view;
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
        CitySelectionActivity target = this.target;
        // Throws on a second call instead of clearing fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.recyclerView = null;
        target.cityTv = null;
        target.backTv = null;
        target.addressTv = null;

        backView.setOnClickListener(null);
        backView = null;
        addressView.setOnClickListener(null);
        addressView = null;
    }
}
