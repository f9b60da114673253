/*
 * Binds a CreateGroupActivity's title bar, avatar image, name field, member counter and member
 * list to its fields by view ID. The avatar, member-select and create views get debouncing click
 * listeners that all call the activity's single onClick, which branches on the view ID. unbind
 * nulls the fields, detaches all three listeners and throws if called a second time.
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

public class CreateGroupActivity_ViewBinding implements Unbinder {
    public CreateGroupActivity target;

    public View photoView;
    public View selectUserView;
    public View createView;

    @UiThread
    public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        // The avatar and member-select views are each found once and used both as a typed field
        // and as a click source.
        view = Utils.findRequiredView(source, R.id.create_group_photo, "field 'photoIv' and method 'onClick'");
        target.photoIv = Utils.castView(view, R.id.create_group_photo, "field 'photoIv'", ImageView.class);
        photoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.nameEd = Utils.findRequiredViewAsType(source, R.id.create_group_name, "field 'nameEd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.create_group_select_user, "field 'userSelectTv' and method 'onClick'");
        target.userSelectTv = Utils.castView(view, R.id.create_group_select_user, "field 'userSelectTv'", TextView.class);
        selectUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.userTv = Utils.findRequiredViewAsType(source, R.id.create_group_user, "field 'userTv'", TextView.class);
        // The create button has no field on the activity; it is kept only in createView.
        view = Utils.findRequiredView(source, R.id.create_group_btn, "method 'onClick'");
        createView = view;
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
        CreateGroupActivity target = this.target;
        // Clearing target before the views means a second unbind throws instead of calling
        // setOnClickListener on a nulled reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.photoIv = null;
        target.nameEd = null;
        target.userSelectTv = null;
        target.userTv = null;

        // Each held view loses its listener, so it no longer calls into the activity after
        // unbinding.
        photoView.setOnClickListener(null);
        photoView = null;
        selectUserView.setOnClickListener(null);
        selectUserView = null;
        createView.setOnClickListener(null);
        createView = null;
    }
}
