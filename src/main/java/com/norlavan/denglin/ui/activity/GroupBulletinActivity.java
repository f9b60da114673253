/*
 * Shows a group notice and, for managers, lets it be edited and saved. The group id, current text
 * and manager flag come from the intent. The manager flag both shows the title bar's right text,
 * which triggers the save, and enables the editor. A successful save posts the new text through
 * EventBus and closes the screen.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class GroupBulletinActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.group_bulletin_edit)
    public AppCompatEditText editText;

    /**
     * 群ID
     */
    public String conId;

    /**
     * The field defaults to true and so does the intent extra, so a caller that omits "is_manager"
     * gets an editable screen.
     */
    public boolean isManager = true;

    /**
     * 群公告
     */
    public String bulletin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_bulletin;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        conId = getIntent().getStringExtra("con_id");
        bulletin = getIntent().getStringExtra("value");
        isManager = getIntent().getBooleanExtra("is_manager", true);

        mTitleBar.bindActivity(this);
        mTitleBar.setRightTextVisible(isManager);
        mTitleBar.setRightTextClickListener(this::onSaveClick);
        editText.setText(bulletin);
        editText.setEnabled(isManager);
    }

    private void onSaveClick(View view) {
        saveBulletin();
    }

    /**
     * 保存群公告
     */
    public final void saveBulletin() {
        // Without a group id the save does nothing and shows no message.
        if (TextUtils.isEmpty(conId))
            return;
        // The field is overwritten before the request so that onNoticeSaved posts exactly the text
        // that was sent.
        bulletin = editText.getText().toString();
        // An empty notice is refused with a toast; TextUtils.isEmpty checks length only, so
        // whitespace-only text passes.
        if (TextUtils.isEmpty(bulletin)) {
            ToastUtils.showShortToast("请编辑群公告");
            return;
        }
        showLoadingDialog("");
        RxHttp.postForm("group/notice")
                .add("groupId", conId)
                .add("notice", bulletin)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onNoticeSaved, this::onNoticeError);
    }

    private void onNoticeSaved(String s) throws Throwable {
        dismissLoadingDialog();
        // The event carries the code 3, the group id and the saved text.
        EventBus.getDefault().post(new GroupInfoUpdataEvent(3, conId, bulletin));
        finish();
    }

    /**
     * On failure the screen stays open with the edited text, so saving can be retried.
     */
    private void onNoticeError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }
}
