/*
 * Connects PersonalCertificationActivity to its inflated layout. The constructor looks up each
 * view by id, casts it into the activity's public fields, and gives the nine clickable views a
 * debouncing listener that forwards to target.onClick. Those nine views are kept so unbind can
 * later remove their listeners. unbind nulls the activity fields and listeners and throws if it is
 * called a second time.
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

public class PersonalCertificationActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the views. It is set in the constructor and nulled by unbind, which
     * relies on it to detect a repeated call.
     */
    public PersonalCertificationActivity target;

    public View viewIdcardSc;
    public View viewIdcardZm;
    public View viewIdcardFm;
    public View viewStartTime;
    public View viewEndTime;
    public View viewBtn;
    public View viewIdcardScBtn;
    public View viewIdcardZmBtn;
    public View viewIdcardFmBtn;

    /**
     * Runs on the UI thread with the layout's root view. Every lookup is required, so a missing id
     * or a view of the wrong type stops binding with an exception whose message uses the field
     * description passed in.
     */
    @UiThread
    public PersonalCertificationActivity_ViewBinding(final PersonalCertificationActivity target,
            View source) {
        this.target = target;

        // Reused for each clickable view: looked up once, cast into the activity field, saved for
        // unbind and given its listener.
        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.nameEd = Utils.findRequiredViewAsType(source, R.id.personal_certification_name, "field 'nameEd'", EditText.class);
        target.phoneEd = Utils.findRequiredViewAsType(source, R.id.personal_certification_phone, "field 'phoneEd'", EditText.class);
        target.idcardEd = Utils.findRequiredViewAsType(source, R.id.personal_certification_idcard, "field 'idcardEd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.personal_certification_idcard_sc, "field 'idcardSCIv' and method 'onClick'");
        target.idcardSCIv = Utils.castView(view, R.id.personal_certification_idcard_sc, "field 'idcardSCIv'", ImageView.class);
        viewIdcardSc = view;
        // DebouncingOnClickListener drops further clicks until its posted reset runs, then calls
        // doClick, which forwards to the activity's single onClick switch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_certification_idcard_zm, "field 'idcardZMIv' and method 'onClick'");
        target.idcardZMIv = Utils.castView(view, R.id.personal_certification_idcard_zm, "field 'idcardZMIv'", ImageView.class);
        viewIdcardZm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_certification_idcard_fm, "field 'idcardFMIv' and method 'onClick'");
        target.idcardFMIv = Utils.castView(view, R.id.personal_certification_idcard_fm, "field 'idcardFMIv'", ImageView.class);
        viewIdcardFm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_certification_start_time, "field 'startTimeTv' and method 'onClick'");
        target.startTimeTv = Utils.castView(view, R.id.personal_certification_start_time, "field 'startTimeTv'", TextView.class);
        viewStartTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_certification_end_time, "field 'endTimeTv' and method 'onClick'");
        target.endTimeTv = Utils.castView(view, R.id.personal_certification_end_time, "field 'endTimeTv'", TextView.class);
        viewEndTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_certification_btn, "field 'btnTv' and method 'onClick'");
        target.btnTv = Utils.castView(view, R.id.personal_certification_btn, "field 'btnTv'", TextView.class);
        viewBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_certification_idcard_sc_btn, "field 'idcardSCBtn' and method 'onClick'");
        target.idcardSCBtn = Utils.castView(view, R.id.personal_certification_idcard_sc_btn, "field 'idcardSCBtn'", ImageView.class);
        viewIdcardScBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_certification_idcard_zm_btn, "field 'idcardZMBtn' and method 'onClick'");
        target.idcardZMBtn = Utils.castView(view, R.id.personal_certification_idcard_zm_btn, "field 'idcardZMBtn'", ImageView.class);
        viewIdcardZmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal_certification_idcard_fm_btn, "field 'idcardFMBtn' and method 'onClick'");
        target.idcardFMBtn = Utils.castView(view, R.id.personal_certification_idcard_fm_btn, "field 'idcardFMBtn'", ImageView.class);
        viewIdcardFmBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The status badge and the reason text take no clicks, so they only need the field
        // assignment.
        target.statusIv = Utils.findRequiredViewAsType(source, R.id.personal_certification_status, "field 'statusIv'", ImageView.class);
        target.reasonTv = Utils.findRequiredViewAsType(source, R.id.personal_certification_reason, "field 'reasonTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and clears target first, so a second unbind finds null and throws.
        PersonalCertificationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to every bound view.
        target.mTitleBar = null;
        target.nameEd = null;
        target.phoneEd = null;
        target.idcardEd = null;
        target.idcardSCIv = null;
        target.idcardZMIv = null;
        target.idcardFMIv = null;
        target.startTimeTv = null;
        target.endTimeTv = null;
        target.btnTv = null;
        target.idcardSCBtn = null;
        target.idcardZMBtn = null;
        target.idcardFMBtn = null;
        target.statusIv = null;
        target.reasonTv = null;

        // Removing each listener breaks the link from the view back to the activity, which the
        // anonymous listener class holds through the captured target.
        viewIdcardSc.setOnClickListener(null);
        viewIdcardSc = null;
        viewIdcardZm.setOnClickListener(null);
        viewIdcardZm = null;
        viewIdcardFm.setOnClickListener(null);
        viewIdcardFm = null;
        viewStartTime.setOnClickListener(null);
        viewStartTime = null;
        viewEndTime.setOnClickListener(null);
        viewEndTime = null;
        viewBtn.setOnClickListener(null);
        viewBtn = null;
        viewIdcardScBtn.setOnClickListener(null);
        viewIdcardScBtn = null;
        viewIdcardZmBtn.setOnClickListener(null);
        viewIdcardZmBtn = null;
        viewIdcardFmBtn.setOnClickListener(null);
        viewIdcardFmBtn = null;
    }
}
