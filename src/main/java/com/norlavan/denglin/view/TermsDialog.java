/*
 * Shows a terms-acceptance dialog with a checkbox, a link that opens the terms page in
 * WebViewActivity, and confirm and cancel buttons. The constructor inflates the layout and wires
 * every listener at once. The BoxListener is read only when confirm is tapped, so it can be set
 * any time before then. It receives the checkbox state, and the dialog then closes.
 */
package com.norlavan.denglin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.WebViewActivity;

public class TermsDialog extends Dialog {

    public TextView sureButton;

    public TextView cancelButton;

    public TextView linkView;

    public CheckBox checkBox;

    public Context context;
    public BoxListener boxListener;

    public void setBoxListener(BoxListener boxListener) {
        this.boxListener = boxListener;
    }

    public TermsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public final void initView() {
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_terms, null);
        sureButton = view.findViewById(R.id.terms_sure);
        cancelButton = view.findViewById(R.id.terms_cancel);
        linkView = view.findViewById(R.id.terms_btn);
        checkBox = view.findViewById(R.id.terms_checkBox);
        setContentView(view);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        // Width is 80% of the display width, truncated to int: a display 1080 pixels wide gives a
        // dialog 864 pixels wide.
        params.width = (int) (size.x * 0.8);
        getWindow().setAttributes(params);

        //点击查看
        linkView.setOnClickListener(v -> {
            Intent intent = new Intent(this.context, WebViewActivity.class);
            intent.putExtra("title", "发布条款");
            intent.putExtra("url", "http://www.terms-host.example/release.html");
            context.startActivity(intent);
        });
        // Html.fromHtml renders the font tag, so only the bracketed title is drawn in the given
        // colour.
        linkView.setText(Html.fromHtml("点击查看《<font color=\"#89c997\">发布条款</font>》"));

        // Cancel closes without calling the listener, so the checkbox state is not reported.
        cancelButton.setOnClickListener(v -> {
            dismiss();
        });

        // Confirm reports the current checkbox state, checked or not, before closing; with no
        // listener set it only closes.
        sureButton.setOnClickListener(v -> {
            if (boxListener != null) {
                boxListener.onChecked(checkBox.isChecked());
            }

            dismiss();
        });
    }

    public interface BoxListener {
        void onChecked(boolean checked);
    }

}
