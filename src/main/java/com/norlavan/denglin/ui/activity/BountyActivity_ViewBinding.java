/*
 * Connects BountyActivity's annotated fields to the views of its inflated layout, and clears them
 * again. The constructor looks up each id in source and assigns the view to the target. unbind
 * drops the target and nulls those fields, so the activity no longer holds the views.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class BountyActivity_ViewBinding implements Unbinder {
    public BountyActivity target;

    @UiThread
    public BountyActivity_ViewBinding(BountyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout that loses one of these ids fails at bind time.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.totalAmountTv = Utils.findRequiredViewAsType(source, R.id.bounty_total_amount, "field 'totalAmountTv'", TextView.class);
        target.totalNumTv = Utils.findRequiredViewAsType(source, R.id.bounty_total_num, "field 'totalNumTv'", TextView.class);
        target.remainingAmountTv = Utils.findRequiredViewAsType(source, R.id.bounty_remaining_amount, "field 'remainingAmountTv'", TextView.class);
        target.remainingNumTv = Utils.findRequiredViewAsType(source, R.id.bounty_remaining_num, "field 'remainingNumTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BountyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a second unbind call is rejected by the check above rather
        // than repeated.
        this.target = null;

        target.mTitleBar = null;
        target.totalAmountTv = null;
        target.totalNumTv = null;
        target.remainingAmountTv = null;
        target.remainingNumTv = null;
    }
}
