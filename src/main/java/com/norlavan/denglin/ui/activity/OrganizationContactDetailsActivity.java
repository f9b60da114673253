/*
 * Shows one organization member and, for managers, lets the remark name and position be edited in
 * place. The contact bean, org id and manager flag come from the launching intent. The title-bar
 * text toggles editing, which enables or disables the fields and changes what the bottom button
 * does. That button either saves through shared/entity/member/set or opens a message screen with
 * the member. Static helpers let the input fragment's callback show or hide this activity's
 * loading dialog and clear inputFragment.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.OrganizationContactBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.fragment.OrganizationMessageInputFragment;
import com.norlavan.denglin.utils.KeyBoardUtils;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;
import java.util.Map;

import rxhttp.RxHttp;

public class OrganizationContactDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.organization_contact_details_icon)
    public ImageView iconIv;
    @BindView(R.id.organization_contact_details_name)
    public TextView nameTv;
    @BindView(R.id.organization_contact_details_code)
    public TextView codeTv;
    @BindView(R.id.organization_contact_details_nickname)
    public EditText nicknameTv;
    @BindView(R.id.organization_contact_details_post)
    public EditText postTv;
    @BindView(R.id.organization_contact_details_btn)
    public TextView btnTv;
    /**
     * This is null if the intent has no "bean" extra. Editing, binding and the bottom button all
     * return early in that case.
     */
    public OrganizationContactBean contact;
    public boolean isManager = false;
    /**
     * Starts false, so the fields open disabled.
     */
    public boolean editing = false;
    // The name and position shown when editing began; 取消 puts them back.
    private String shownName = "";
    private String shownPost = "";
    public String orgId;
    public OrganizationMessageInputFragment inputFragment;

    /**
     * Returns its argument, so a call can also be used as a value.
     */
    public static OrganizationMessageInputFragment setInputFragment(OrganizationContactDetailsActivity activity,
            OrganizationMessageInputFragment inputFragment) {
        activity.inputFragment = inputFragment;
        return inputFragment;
    }

    public static void hideProgress(OrganizationContactDetailsActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static void showProgress(OrganizationContactDetailsActivity activity, String message) {
        activity.showLoadingDialog(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_contact_details;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        isManager = getIntent().getBooleanExtra("is_manager", false);
        contact = (OrganizationContactBean) getIntent().getSerializableExtra("bean");
        orgId = getIntent().getStringExtra("org_id");
        mTitleBar.bindActivity(this);
        // Only managers see the edit toggle, so for anyone else editing stays false.
        mTitleBar.setRightTextVisible(isManager);
        mTitleBar.setRightText("编辑");
        mTitleBar.setRightTextClickListener(this::onEditClick);
        // Edit state is applied before bindContact fills in the text, so the fields are already
        // disabled with empty hints.
        updateEditState();
        bindContact();
    }

    private void onEditClick(View v) {
        if (contact == null) return;
        if (editing) {
            editing = false;
            nicknameTv.setText(shownName);
            postTv.setText(shownPost);
        } else {
            shownName = nicknameTv.getText().toString();
            shownPost = postTv.getText().toString();
            editing = true;
        }
        updateEditState();
    }

    public final void updateEditState() {
        nicknameTv.setEnabled(editing);
        // Focus is requested in both states, not only when editing begins.
        nicknameTv.requestFocus();
        postTv.setEnabled(editing);
        mTitleBar.setRightText(editing ? "取消" : "编辑");
        if (editing) {
            // Moves the cursor to the end of the existing name before opening the keyboard.
            nicknameTv.setSelection(nicknameTv.getText().length());
            KeyBoardUtils.showKeyboard(nicknameTv, mContext);
            btnTv.setText("确认修改");
            nicknameTv.setHint("请输入联系人姓名");
            postTv.setHint("请输入联系人职位");
        } else {
            nicknameTv.setHint("");
            postTv.setHint("");
            SystemUtils.hideKeyboard(this);
            btnTv.setText("联系他/她");
        }
    }

    public final void bindContact() {
        if (contact == null) return;
        Glide.with(this).load(contact.getIcon()).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        nameTv.setText(contact.getNickname());
        nicknameTv.setText(contact.getName());
        postTv.setText(contact.getPosition());
    }

    @OnClick({R.id.organization_contact_details_btn})
    public void onClick(View v) {
        if (clickDebouncer.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.organization_contact_details_btn:
                if (contact == null) return;
                // In edit mode the button commits the change. editing is switched off and the
                // fields are disabled before the request is sent.
                if (editing) {
                    editing = false;
                    updateEditState();
                    saveContact();
                } else {
                    // A non-empty remark name takes priority over the nickname. For example, an
                    // empty name sends the nickname, and a name "X" sends "X".
                    String nicknameStr = contact.getNickname();
                    if (!TextUtils.isEmpty(contact.getName())) {
                        nicknameStr = contact.getName();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("recipientId", contact.getMemberId());
                    bundle.putString("nickname", nicknameStr);
                    openActivityWithBundle(OrganizationMessageDetailsActivity.class, bundle);
                }
                break;
        }
    }

    public final void saveContact() {
        showLoadingDialog("");
        Map<String, Object> params = new HashMap<>();
        params.put("entityId", orgId);
        params.put("memberId", contact.getMemberId());
        // Reads the edit fields rather than contact, so the current edits are what get sent. Blank
        // values are left out of the map.
        String remarkName = nicknameTv.getText().toString().trim();
        if (!TextUtils.isEmpty(remarkName)) {
            params.put("name", remarkName);
        }
        String position = postTv.getText().toString().trim();
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        RxHttp.postForm("shared/entity/member/set")
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> onSaveSuccess(s), e -> onSaveError(e));
    }

    private void onSaveSuccess(String response) throws Throwable {
        dismissLoadingDialog();
        ToastUtils.showShortToast("修改成功");
        // The result is set without finishing, so the list screen receives 101 only once the user
        // leaves this screen.
        setResult(101);
    }

    private void onSaveError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /*
     * Callback from OrganizationMessageInputFragment. When a message is sent, it shows the detail
     * screen's loading dialog. On dismiss, it clears that screen's inputFragment and hides the dialog.
     * Input changes are ignored.
     */
    static class MessageInputCallBack
            implements OrganizationMessageInputFragment.OnDisMissCallBack {
        /**
         * Must be set before any callback fires, since every callback passes it to the static helpers.
         */
        public OrganizationContactDetailsActivity activity;

        @Override
        public void onSend() {
            OrganizationContactDetailsActivity.showProgress(activity, "");
        }

        @Override
        public void onInputChanged(String msg) {
        }

        @Override
        public void onDismiss() {
            OrganizationContactDetailsActivity.setInputFragment(activity, null);
            OrganizationContactDetailsActivity.hideProgress(activity);
        }
    }
}
