/*
 * Help screen showing the support phone and email. Tapping the phone row opens a prompt to copy or
 * call the number shown in phoneTv. Tapping the email row copies a fixed address to the clipboard
 * and shows a toast.
 */
package com.norlavan.denglin.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.hjq.permissions.XXPermissions;

import java.text.MessageFormat;

public class HelpActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.help_phone)
    public TextView phoneTv;

    /**
     * Built on first use and kept for later taps.
     */
    public PromptBoxDialog promptDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
    }

    public final void showContactDialog(String title, String msg) {
        if (promptDialog == null) {
            promptDialog = new PromptBoxDialog(context);
            promptDialog.setLeftText("复制");
            promptDialog.setRightText("立即拨打");
            promptDialog.setTitleText("联系电话");
            // The listener keeps the msg from the first call only; later calls change the
            // displayed text, but copy and dial still use that first number.
            promptDialog.setOnOptionClickListener(option -> onPromptOptionSelected(msg, option));
        }
        // The contact label and number are shown on two lines.
        promptDialog.setContentText(MessageFormat.format("联系人:{0}\n联系方式:{1}",  title , msg) );
        promptDialog.show();
    }

    // option 0: copy the number, otherwise dial it
    private void onPromptOptionSelected(String msg ,int option) {
        if(option == 0){
            SystemUtils.copyToClipboard(msg);
            ToastUtils.showShortToast("已复制到剪切板！");
        } else{
            // Dials at once when CALL_PHONE is already granted; otherwise it asks for the
            // permission and dials from the request's callback.
            if (XXPermissions.isGranted(context, Manifest.permission.CALL_PHONE)) {
                SystemUtils.callPhone(msg);
            } else {
                XXPermissions.with(context)
                        .permission(Manifest.permission.CALL_PHONE)
                        .request((permissions, all) -> SystemUtils.callPhone(msg));
            }
        }
    }

    @OnClick({R.id.help_phone_lay, R.id.help_email_lay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.help_phone_lay:
                showContactDialog("客服电话", phoneTv.getText().toString());
                break;
            case R.id.help_email_lay:
                // Copies a fixed address rather than reading it from a view.
                SystemUtils.copyToClipboard("support@help.example");
                ToastUtils.showShortToast("邮箱已复制到剪切板！");
                break;

        }
    }
}
