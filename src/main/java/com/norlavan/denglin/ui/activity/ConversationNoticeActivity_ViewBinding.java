/*
 * Binds a ConversationNoticeActivity's title bar, fragment container and add button to its fields
 * by view ID. Clicks on the add button go through a debouncing listener to the activity's onClick.
 * unbind clears those fields and the listener and may be called only once; a second call throws.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ConversationNoticeActivity_ViewBinding implements Unbinder {
    public ConversationNoticeActivity target;

    public View addView;

    @UiThread
    public ConversationNoticeActivity_ViewBinding(final ConversationNoticeActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.notice_showView, "field 'mFrameLayout'", FrameLayout.class);
        // One lookup serves both the field and the click handler. castView then checks that the
        // view is a FloatingActionButton, and the description string names both uses in any error.
        view = Utils.findRequiredView(source, R.id.notice_add, "field 'mAddLayout' and method 'onClick'");
        target.mAddLayout = Utils.castView(view, R.id.notice_add, "field 'mAddLayout'", FloatingActionButton.class);
        // Held so unbind can remove the listener after the field is nulled.
        addView = view;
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
        ConversationNoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mFrameLayout = null;
        target.mAddLayout = null;

        addView.setOnClickListener(null);
        addView = null;
    }
}
