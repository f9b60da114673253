/*
 * Lets the user edit a text note for the entity named by the con_id extra, pre-filled with the
 * value extra. Submitting an empty field shows the field's hint as a toast, and an unchanged
 * non-empty value just closes the screen. Anything else is sent to the update endpoint, and on
 * success a GroupInfoUpdataEvent carrying the id and the new text is posted before the screen
 * finishes.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class EditIntroduceActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.edit_introduce_content)
    public EditText contentEd;

    public String conId;
    public String originalValue;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_introduce;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        conId = getIntent().getStringExtra("con_id");
        originalValue = getIntent().getStringExtra("value");
        contentEd.setText(originalValue);
    }

    @OnClick({R.id.edit_introduce_btn})
    public void onClick(View view) {
        if (fastClickChecker.isFastClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.edit_introduce_btn) {
            submitIntroduce();
        }
    }

    public final void submitIntroduce() {
        String content = contentEd.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast(contentEd.getHint().toString());
            return;
        }
        // With no original value, any non-empty text counts as a change and is sent.
        if (!TextUtils.isEmpty(originalValue) && originalValue.equals(content)) {
            finish();
            return;
        }

        updateIntroduce(content);
    }

    public final void updateIntroduce(String content) {
        showLoading("");
        RxHttp.postForm("shared/entity/update")
                .add("id", conId)
                .add("note", content)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> onUpdateSuccess(content, s), this::onUpdateError);

    }

    private void onUpdateSuccess(String content, String s) throws Throwable {
        hideLoading();
        // The posted text is the one captured when the request started, not the field's current
        // content.
        EventBus.getDefault().post(new GroupInfoUpdataEvent(6, conId, content));
        finish();
    }

    private void onUpdateError(Throwable e) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(e);
    }

}
