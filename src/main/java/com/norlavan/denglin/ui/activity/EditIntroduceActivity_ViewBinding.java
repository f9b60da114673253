/*
 * Fills EditIntroduceActivity's title bar and text field with views found by id, and sends clicks
 * on the submit button to its onClick through a debouncing listener; unbind nulls those fields and
 * detaches the listener.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class EditIntroduceActivity_ViewBinding implements Unbinder {
    public EditIntroduceActivity target;
    public View submitView;

    @UiThread
    public EditIntroduceActivity_ViewBinding(final EditIntroduceActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.contentEd = Utils.findRequiredViewAsType(source, R.id.edit_introduce_content, "field 'contentEd'", EditText.class);
        // The button is only a click source, so the activity gets no field for it; submitView
        // keeps it so unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.edit_introduce_btn, "method 'onClick'");
        submitView = view;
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
        EditIntroduceActivity target = this.target;
        // A repeated unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.contentEd = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
