/*
 * A gender picker dialog that reports the user's choice as an int through a listener the caller
 * supplies. showWithListener stores the listener and then calls initView, which inflates the
 * layout and wires both text views to click handlers. Each handler passes 1 for male or 2 for
 * female to the listener, if one is set, and then dismisses the dialog.
 */
package com.norlavan.denglin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavan.denglin.R;

public class GenderDialog extends Dialog {

    public interface ClickListener {
        void onGenderSelected(int gender);
    }

    public ClickListener clickListener;
    public Context context;

    public GenderDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    // 1 = male
    private void onMaleClick(View view) {
        // The listener is optional; with none set, the click still dismisses the dialog.
        if (clickListener != null) {
            clickListener.onGenderSelected(1);
        }
        dismiss();
    }

    // 2 = female
    private void onFemaleClick(View view) {
        if (clickListener != null) {
            clickListener.onGenderSelected(2);
        }
        dismiss();
    }

    public final void initView() {
        // A transparent window background lets the inflated layout's own shape show in place of
        // the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_gender, null);
        TextView male = view.findViewById(R.id.dialog_gender_male);
        TextView female = view.findViewById(R.id.dialog_gender_female);
        male.setOnClickListener(this::onMaleClick);
        female.setOnClickListener(this::onFemaleClick);
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The listener is stored before initView runs, so it is already in place when either click
     * handler reads it.
     */
    public void showWithListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        initView();
    }
}
