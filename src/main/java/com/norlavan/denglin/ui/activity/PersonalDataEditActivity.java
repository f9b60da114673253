/*
 * Edits one text value, either a profile field or a friend's note, with the mode taken from the
 * int extra "acion". initViews reads the mode, the starting text from "remark" and "friend_id",
 * then sets the length cap and the hint. A tap on the submit button runs prepareParams, which
 * checks the input and fills params, and only when it returns true does it call submitEdit. After
 * a successful post the screen posts UpdataPersonalDataEvent with the mode and the new text, then
 * finishes; PersonalDataActivity applies modes 1 to 3.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.event.UpdataPersonalDataEvent;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

/**
 * =========================================
 * 修改个人信息
 * =========================================
 */
public class PersonalDataEditActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.personal_data_edit)
    public EditText editText;

    /**
     * Defaults to 1 when the extra is missing. A value outside 1 to 4 keeps the 16-character cap
     * and an empty hint, and prepareParams then fills nothing and returns false.
     */
    public int editType = 1;    // 1：昵称，2：职业，3：个性签名，4：好友备注
    public int maxLength = 16;
    public String hint = "";
    public String editedText;
    public String initialText;
    /**
     * Reused on every submit; prepareParams clears it before adding the keys for the current mode.
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * Only mode 4 switches this, to the friend-note endpoint.
     */
    public String requestUrl = "member/updateUmsMember";
    /**
     * 0 when the extra is absent; it is sent only in mode 4.
     */
    public long friendId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data_edit;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        editType = getIntent().getIntExtra("acion", 1);
        friendId = getIntent().getLongExtra("friend_id", 0);
        initialText = getIntent().getStringExtra("remark");

        if (editType == 1) {
            maxLength = 16;
            hint = getString(com.norlavan.common.R.string.personal_data_edit_nickname);
        } else if (editType == 2) {
            maxLength = 20;
            hint = getString(com.norlavan.common.R.string.personal_data_edit_job);
        } else if (editType == 3) {
            maxLength = 30;
            hint = getString(com.norlavan.common.R.string.personal_data_edit_sign);
        } else if (editType == 4) {
            maxLength = 32;
            hint = getString(com.norlavan.common.R.string.personal_data_edit_remark);
        }

        // Caps typed or pasted text at the mode's length. For example, mode 3 stops accepting
        // characters after 30.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setHint(hint);

        // A null or empty starting text leaves the field blank with the hint showing; otherwise
        // the cursor is placed at the end.
        if (!TextUtils.isEmpty(initialText)) {
            editText.setText(initialText);
            editText.setSelection(initialText.length());
        }
    }

    @OnClick({R.id.personal_data_edit_btn,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_data_edit_btn: {
                if (prepareParams()) {
                    submitEdit();
                }
                break;
            }
        }
    }

    public final boolean prepareParams() {
        // Trimmed before the checks, so "  Tom " is compared and sent as "Tom".
        editedText = editText.getText().toString().trim();
        // Only a nickname must be non-empty; the hint text is reused as the toast message.
        if (editType == 1 && TextUtils.isEmpty(editedText)) {
            ToastUtils.showShortToast(hint);
            return false;
        }
        // An unchanged non-empty value stops here without a message. An empty value skips this
        // check, so modes 2 to 4 can submit an empty string to clear the field.
        if (!TextUtils.isEmpty(editedText) && editedText.equals(initialText)) {
            return false;
        }
        params.clear();
        if (editType == 1) {
            params.put("nickname", editedText);
        } else if (editType == 2) {
            params.put("job", editedText);
        } else if (editType == 3) {
            params.put("personalizedSignature", editedText);
        } else if (editType == 4) {
            requestUrl = "member/friend/note/update";
            params.put("friendId", friendId);
            params.put("friendNote", editedText);
        }
        // False only when no mode branch matched, that is for a mode outside 1 to 4.
        return params.size() > 0;
    }

    // 提交更新
    public final void submitEdit() {
        showLoading("");
        RxHttpJsonParam param = RxHttp.postJson(requestUrl);
        param.setTag(headers);
        // The map's entries become the JSON body, for example nickname alone in mode 1, or
        // friendId plus friendNote in mode 4.
        param.addAll(params);
        param.asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    onUpdateSuccess(response);
                }, throwable -> {
                    onUpdateError(throwable);
                });
    }

    private void onUpdateSuccess(String response) throws Throwable {
        hideLoading();
        // The event carries editType so the subscriber can pick which view to update; the screen
        // closes only after success, and on error it stays open for another try.
        EventBus.getDefault().post(new UpdataPersonalDataEvent(editType, editedText));
        finish();
    }

    private void onUpdateError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        hideLoading();
    }
}
