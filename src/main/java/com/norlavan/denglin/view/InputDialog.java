/*
 * Shows a dialog with a title, one text field and confirm and cancel buttons, and hands the
 * entered text to BoxListener. The views are built in the constructor, so setTitleText,
 * setHintText and setBoxListener work before show. The dialog is sized to 80% of the display
 * width.
 */
package com.norlavan.denglin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavan.denglin.R;

public class InputDialog extends Dialog {

    public TextView      sureButton;
    public TextView      cancelButton;
    public TextView      titleView;
    public EditText      contentEdit;
    public BoxListener   listener;
    public Context       context;

    public InputDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onSureClick(View view) {
        String content = contentEdit.getText().toString();
        // Confirm does nothing while the field is empty or no listener is set, and the dialog
        // stays open. Text made only of spaces is not empty, so it is passed on.
        if (listener == null || TextUtils.isEmpty(content)) {
            return;
        }
        listener.onConfirm(content);
        dismiss();
    }

    public final void initView() {
        // A transparent window background leaves the inflated layout's own background as the only
        // visible frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        sureButton    = view.findViewById(R.id.prompt_box_sure);
        cancelButton  = view.findViewById(R.id.prompt_box_cancel);
        contentEdit   = view.findViewById(R.id.prompt_box_content);
        titleView     = view.findViewById(R.id.prompt_box_title);
        setContentView(view);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // For example, a 1080-pixel-wide display gives a 864-pixel dialog; the cast drops any
        // fraction.
        params.width = (int) (point.x * 0.8);
        getWindow().setAttributes(params);
        cancelButton.setOnClickListener((view1 -> onCancelClick(view1)));
        sureButton.setOnClickListener(view1 -> onSureClick(view1));
    }

    public void setBoxListener(BoxListener listener) {
        this.listener = listener;
    }

    public interface BoxListener {
       void onConfirm(String content);
    }

    public void setHintText(String title) {
        contentEdit.setHint(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }
}
