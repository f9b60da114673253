/*
 * Binds the organization details screen's views into the activity's fields and routes clicks on
 * ten views, each through its own debouncing listener, to the activity's single onClick. Five
 * clickable views are also fields: icon, do-not-disturb, top, empty and introduction. The other
 * five (QR code, search, name row, contact, complaint) are held only here so their listeners can
 * be removed. The constructor must run on the UI thread and throws if an id is missing or has
 * another type. unbind nulls every field and detaches every listener, and may run only once.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class OrganizationDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private OrganizationDetailsActivity targetActivity;

    /**
     * One reference per clickable view, kept only so unbind can remove each listener.
     */
    private View iconView;
    private View dndView;
    private View topView;
    private View emptyView;
    private View introduceLayView;
    private View qrcodeLayView;
    private View searchView;
    private View nameLayView;
    private View contactView;
    private View complaintView;

    @UiThread
    public OrganizationDetailsActivity_ViewBinding(OrganizationDetailsActivity target, View source) {
        this.targetActivity = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        // A single local is reused for every clickable lookup. Its value is stored in the matching
        // field before the next lookup overwrites it.
        View view;
        // The description names both the field and the method, and Utils puts it in the exception
        // message when the view is missing.
        view = Utils.findRequiredView(source, R.id.organization_details_icon, "field 'iconIv' and method 'onClick'");
        // castView checks the found view against ImageView before it is assigned.
        target.iconIv = Utils.castView(view, R.id.organization_details_icon, "field 'iconIv'", ImageView.class);
        iconView = view;
        // Every listener forwards to the same onClick, which tells the views apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler use a single typed lookup and keep no View reference.
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.organization_details_name, "field 'nameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.organization_details_dnd, "field 'dndIv' and method 'onClick'");
        target.dndIv = Utils.castView(view, R.id.organization_details_dnd, "field 'dndIv'", ImageView.class);
        dndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.organization_details_top, "field 'topIv' and method 'onClick'");
        target.topIv = Utils.castView(view, R.id.organization_details_top, "field 'topIv'", ImageView.class);
        topView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.topLay = Utils.findRequiredViewAsType(source, R.id.organization_details_top_lay, "field 'topLay'", LinearLayout.class);
        target.ndnLay = Utils.findRequiredViewAsType(source, R.id.organization_details_dnd_lay, "field 'ndnLay'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.organization_details_empty, "field 'emptyTv' and method 'onClick'");
        target.emptyTv = Utils.castView(view, R.id.organization_details_empty, "field 'emptyTv'", TextView.class);
        emptyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.organization_details_introduce_lay, "field 'introduceLay' and method 'onClick'");
        target.introduceLay = Utils.castView(view, R.id.organization_details_introduce_lay, "field 'introduceLay'", LinearLayout.class);
        introduceLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nameRightTv = Utils.findRequiredViewAsType(source, R.id.organization_details_name_right, "field 'nameRightTv'", ImageView.class);
        // From here on the views have a click handler but no activity field, so the description
        // names only the method.
        view = Utils.findRequiredView(source, R.id.organization_details_qrcode_lay, "method 'onClick'");
        qrcodeLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.organization_details_search, "method 'onClick'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.organization_details_name_lay, "method 'onClick'");
        nameLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.organization_details_contact, "method 'onClick'");
        contactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.organization_details_complaint, "method 'onClick'");
        complaintView = view;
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
        OrganizationDetailsActivity target = this.targetActivity;
        // A second unbind throws here rather than clearing already-null state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.targetActivity = null;


        // Nulling the fields drops the activity's references to the views after unbind.
        target.mTitleBar = null;
        target.iconIv = null;
        target.nameTv = null;
        target.dndIv = null;
        target.topIv = null;
        target.topLay = null;
        target.ndnLay = null;
        target.emptyTv = null;
        target.introduceLay = null;
        target.nameRightTv = null;

        // Each of the ten listeners is removed before its reference is dropped, so no view keeps a
        // listener that captures target.
        iconView.setOnClickListener(null);
        iconView = null;
        dndView.setOnClickListener(null);
        dndView = null;
        topView.setOnClickListener(null);
        topView = null;
        emptyView.setOnClickListener(null);
        emptyView = null;
        introduceLayView.setOnClickListener(null);
        introduceLayView = null;
        qrcodeLayView.setOnClickListener(null);
        qrcodeLayView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        nameLayView.setOnClickListener(null);
        nameLayView = null;
        contactView.setOnClickListener(null);
        contactView = null;
        complaintView.setOnClickListener(null);
        complaintView = null;
    }
}
