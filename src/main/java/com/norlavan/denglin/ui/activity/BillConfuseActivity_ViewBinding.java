/*
 * Binds BillConfuseActivity's annotated fields to views found in the given source view and routes
 * back and submit clicks to its onClick; unbind undoes all of it. The constructor needs the
 * inflated layout, and unbind may run only once, after which the activity's view fields are null.
 */
package com.norlavan.denglin.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norlavan.denglin.R;

public class BillConfuseActivity_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null marks the bindings as cleared.
     */
    public BillConfuseActivity target;

    /**
     * Kept so unbind can detach the listeners set on these views.
     */
    public View backView;
    public View submitView;

    @UiThread
    public BillConfuseActivity_ViewBinding(final BillConfuseActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with a message naming the field when the id is missing or the view has
        // another type, so layout ids and field types must match.
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.bill_confuse_icon, "field 'iconIv'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.bill_confuse_ttile, "field 'titleTv'", TextView.class);
        target.amountTv = Utils.findRequiredViewAsType(source, R.id.bill_confuse_amount, "field 'amountTv'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.bill_confuse_radio, "field 'radioGroup'", RadioGroup.class);
        target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.bill_confuse_radio1, "field 'radioButton1'", RadioButton.class);
        target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.bill_confuse_radio2, "field 'radioButton2'", RadioButton.class);
        target.radioButton3 = Utils.findRequiredViewAsType(source, R.id.bill_confuse_radio3, "field 'radioButton3'", RadioButton.class);
        target.contentEd = Utils.findRequiredViewAsType(source, R.id.bill_confuse_content, "field 'contentEd'", EditText.class);
        target.contentNumTv = Utils.findRequiredViewAsType(source, R.id.bill_confuse_content_num, "field 'contentNumTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.bill_confuse_list, "field 'recyclerView'", RecyclerView.class);
        // The back and submit views are only wired for clicks, not stored on the activity; both
        // forward to the same onClick, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.bill_confuse_back, "method 'onClick'");
        backView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks before they reach
        // onClick, in addition to the activity's own ClickDebouncer check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bill_confuse_btn, "method 'onClick'");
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
        BillConfuseActivity target = this.target;
        // A second unbind throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconIv = null;
        target.titleTv = null;
        target.amountTv = null;
        target.radioGroup = null;
        target.radioButton1 = null;
        target.radioButton2 = null;
        target.radioButton3 = null;
        target.contentEd = null;
        target.contentNumTv = null;
        target.recyclerView = null;

        // Listeners come off before the references are dropped, so the views no longer call into
        // the released activity.
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
