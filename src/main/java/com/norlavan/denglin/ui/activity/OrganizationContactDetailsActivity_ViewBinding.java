/*
 * Binds the views of an organization contact details screen into the activity's fields and sends
 * clicks on the button view to the activity's onClick, and unbind undoes all of this. The
 * constructor must run on the UI thread once the layout holding these ids exists. Each Utils
 * lookup throws if an id is missing or the view has another type, so a layout change shows up as a
 * crash at bind time. unbind works only once, because it clears targetActivity and a second call
 * throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class OrganizationContactDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Stays set from construction until unbind, and doubles as the marker that bindings are still
     * live.
     */
    private OrganizationContactDetailsActivity targetActivity;

    /**
     * Kept only so unbind can detach the listener from the same view the constructor wired.
     */
    private View btnView;

    @UiThread
    public OrganizationContactDetailsActivity_ViewBinding(OrganizationContactDetailsActivity target, View source) {
        this.targetActivity = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.organization_contact_details_icon, "field 'iconIv'", ImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.organization_contact_details_name, "field 'nameTv'", TextView.class);
        target.codeTv = Utils.findRequiredViewAsType(source, R.id.organization_contact_details_code, "field 'codeTv'", TextView.class);
        target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.organization_contact_details_nickname, "field 'nicknameTv'", EditText.class);
        target.postTv = Utils.findRequiredViewAsType(source, R.id.organization_contact_details_post, "field 'postTv'", EditText.class);
        View view;
        // The button is looked up once as a plain View so that the same instance backs both the
        // btnTv field and the click listener.
        view = Utils.findRequiredView(source, R.id.organization_contact_details_btn, "field 'btnTv' and method 'onClick'");
        target.btnTv = Utils.castView(view, R.id.organization_contact_details_btn, "field 'btnTv'", TextView.class);
        btnView = view;
        // The debouncing base class filters out repeated clicks that come in quick succession
        // before they reach onClick.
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
        OrganizationContactDetailsActivity target = this.targetActivity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.targetActivity = null;


        target.mTitleBar = null;
        target.iconIv = null;
        target.nameTv = null;
        target.codeTv = null;
        target.nicknameTv = null;
        target.postTv = null;
        target.btnTv = null;

        // The listener is removed before the reference is dropped, so the view no longer holds the
        // anonymous listener that captures target.
        btnView.setOnClickListener(null);
        btnView = null;
    }
}
