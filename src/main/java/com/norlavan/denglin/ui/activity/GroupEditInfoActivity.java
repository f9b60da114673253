/*
 * Lets the user edit one text property of a group, chosen by the intent's type extra, and then
 * submits it to the server. initView reads the type, value and con_id extras and sets the hint and
 * the title. A tap on the submit button reaches submitEdit, which checks the input, picks the
 * endpoint and form fields for the type, and posts them. On success a GroupInfoUpdataEvent carries
 * the new value, a renamed group's local conversation is updated and the screen closes. On failure
 * the previous value is restored.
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
import com.norlavan.im.db.DBConversationUtils;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class GroupEditInfoActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.group_edit_info_edit)
    public EditText infoEd;

    /**
     * Selects what is edited. The code's own comments give 0 as the group name, 1 as the group
     * note and 2 as the user's nickname in the group, and 7 posts a name to the shared/entity
     * endpoint. initView overwrites this from the intent, defaulting to 0.
     */
    public int editType = 0;
    public String groupId;
    public String editValue;
    /**
     * These defaults match type 0, and initView replaces both for types 1 and 2. hintText also
     * serves as the toast shown when the input is empty.
     */
    public String hintText = "请输入群名称";
    public String titleText = "编辑群名称";

    /**
     * 编辑群组成功
     */
    private void onUpdateSuccess(String result) throws Throwable {
        dismissLoading();
        //通知群信息已更新，群名称同步到本地会话
        EventBus.getDefault().post(new GroupInfoUpdataEvent(editType, groupId, editValue));
        // Only a name change (type 0) touches the local conversation table, and only when a
        // conversation for groupId already exists.
        if (editType == 0&& DBConversationUtils.getInstance().hasConversation(groupId)) {
            DBConversationUtils.getInstance().updateName(groupId, editValue);
        }
        finish();
    }

    /**
     * 编辑群组失败
     */
    private void onUpdateError(Throwable th) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(th);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_edit_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        editType = getIntent().getIntExtra("type", 0);
        editValue = getIntent().getStringExtra("value");
        groupId = getIntent().getStringExtra("con_id");
        if (editType == 1) {
            hintText = "请输入群备注";
            titleText = "编辑群备注";
        } else if (editType == 2) {
            hintText = "请输入我在群的昵称";
            titleText = "编辑群昵称";
        }
        infoEd.setHint(hintText);
        infoEd.setText(editValue);
        mTitleBar.setTitle(titleText);

    }

    @OnClick({R.id.group_edit_info_edit_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.group_edit_info_edit_btn) {
            submitEdit();
        }
    }

    /**
     * 提交编辑
     */
    public final void submitEdit() {
        String newValue = infoEd.getText().toString();
        if (TextUtils.isEmpty(newValue)) {
            ToastUtils.showShortToast(hintText);
            return;
        }
        // An unchanged value closes the screen without sending a request.
        if (newValue.equals(editValue)) {
            finish();
            return;
        }
        // editValue takes the new text before the request so that onUpdateSuccess posts it.
        // oldValue is captured so the error path can put the last saved value back, and a retry
        // then compares against that value.
        String oldValue = editValue;
        editValue = newValue;
        String api = "group/update";
        showLoading("");
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        if (editType == 0) {
            //群名称
            params.put("name", editValue);
        } else if (editType == 1) {
            //群备注
            params.put("note", editValue);
        } else if (editType == 2) {
            //在群昵称
            params.put("groupNote", editValue);
            api = "group/member/note";
        } else if (editType == 7) {
            // Type 7 posts to a different endpoint and sends the id under "id" rather than
            // "groupId". For example, con_id "42" with the text "Team" posts id=42 and name=Team.
            api = "shared/entity/update";
            params.remove("groupId");
            params.put("name", editValue);
            params.put("id", groupId);
        }
        // RxLife.toMain delivers both callbacks on the main thread and ties the request to this
        // activity's lifecycle.
        RxHttp.postForm(api).addAll(params)
                .asClass(String.class).to(RxLife.toMain(this))
                .subscribe(result -> onUpdateSuccess(result),
                        th -> {
                            editValue = oldValue;
                            onUpdateError(th);
                        });
    }
}
