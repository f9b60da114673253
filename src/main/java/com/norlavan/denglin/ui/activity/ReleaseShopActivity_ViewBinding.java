/*
 * Connects the shop-release layout to a ReleaseShopActivity. The constructor finds each required
 * view in the source hierarchy, stores it in the matching activity field, and gives the four
 * clickable views listeners that all forward to the activity's single onClick. Those four views
 * are also kept here so that unbind can detach their listeners. unbind nulls everything it set and
 * works only once; a second call throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.CheckBox;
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

public class ReleaseShopActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; a null value marks the bindings as already cleared, which
     * is the state unbind checks for.
     */
    public ReleaseShopActivity target;

    /**
     * These views keep click listeners, so they are held here for unbind to detach. The submit
     * button has no activity field, so submitView is its only reference.
     */
    public View areaView;
    public View typeView;
    public View coverView;
    public View submitView;

    @UiThread
    public ReleaseShopActivity_ViewBinding(final ReleaseShopActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.nameEd = Utils.findRequiredViewAsType(source, R.id.release_shop_name, "field 'nameEd'", EditText.class);
        // The area view is both a field and a click source, so it is fetched once as a plain View
        // and then cast, and the description names both uses.
        view = Utils.findRequiredView(source, R.id.release_shop_area, "field 'areaTv' and method 'onClick'");
        target.areaTv = Utils.castView(view, R.id.release_shop_area, "field 'areaTv'", TextView.class);
        areaView = view;
        // Rapid repeat clicks are filtered before doClick runs; the view is passed on so the
        // activity's shared onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.release_shop_type, "field 'typeTv' and method 'onClick'");
        target.typeTv = Utils.castView(view, R.id.release_shop_type, "field 'typeTv'", TextView.class);
        typeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.addressEd = Utils.findRequiredViewAsType(source, R.id.release_shop_address, "field 'addressEd'", EditText.class);
        target.contactEd = Utils.findRequiredViewAsType(source, R.id.release_shop_contact, "field 'contactEd'", EditText.class);
        target.phoneEd = Utils.findRequiredViewAsType(source, R.id.release_shop_phone, "field 'phoneEd'", EditText.class);
        target.contentEd = Utils.findRequiredViewAsType(source, R.id.release_shop_content, "field 'contentEd'", EditText.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.release_shop_box, "field 'checkBox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.release_shop_cover, "field 'coverIv' and method 'onClick'");
        target.coverIv = Utils.castView(view, R.id.release_shop_cover, "field 'coverIv'", ImageView.class);
        coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.release_shop_content_num, "field 'contentNumTv'", TextView.class);
        // Bound only for its click; the activity keeps no field for the submit button.
        view = Utils.findRequiredView(source, R.id.release_shop_btn, "method 'onClick'");
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseShopActivity target = this.target;
        // A second unbind fails loudly instead of silently re-clearing nulls.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleBar = null;
        target.nameEd = null;
        target.areaTv = null;
        target.typeTv = null;
        target.addressEd = null;
        target.contactEd = null;
        target.phoneEd = null;
        target.contentEd = null;
        target.checkBox = null;
        target.coverIv = null;
        target.contentNumTv = null;

        // Detaching the listeners drops the anonymous classes that capture the activity as target.
        areaView.setOnClickListener(null);
        areaView = null;
        typeView.setOnClickListener(null);
        typeView = null;
        coverView.setOnClickListener(null);
        coverView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
