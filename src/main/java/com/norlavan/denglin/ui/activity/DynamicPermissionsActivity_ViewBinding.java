/*
 * Fills DynamicPermissionsActivity's title bar and two switch image fields with views found by id,
 * and sends clicks on both switches to the activity's onClick through debouncing listeners. The
 * clicked views are kept in their own fields so unbind can detach their listeners after nulling
 * the activity's references.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class DynamicPermissionsActivity_ViewBinding implements Unbinder {
    public DynamicPermissionsActivity target;
    public View otherSideView;
    public View meView;

    @UiThread
    public DynamicPermissionsActivity_ViewBinding(final DynamicPermissionsActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        // The same view is both the otherSideIv field and a click source, so it is looked up once
        // and cast to ImageView, and the description string names both uses for the lookup-failure
        // message.
        target.otherSideIv = Utils.castView(view = Utils.findRequiredView(source, R.id.dynamic_permissions_other_side, "field 'otherSideIv' and method 'onClick'"), R.id.dynamic_permissions_other_side, "field 'otherSideIv'", ImageView.class);
        otherSideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.meIv = Utils.castView(view = Utils.findRequiredView(source, R.id.dynamic_permissions_me, "field 'meIv' and method 'onClick'"), R.id.dynamic_permissions_me, "field 'meIv'", ImageView.class);
        meView = view;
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
        DynamicPermissionsActivity target = this.target;
        // A repeated unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.otherSideIv = null;
        target.meIv = null;

        // Detaching the listeners stops the views from calling into the activity, and nulling
        // these fields means unbind can run only once.
        otherSideView.setOnClickListener(null);
        otherSideView = null;
        meView.setOnClickListener(null);
        meView = null;
    }
}
