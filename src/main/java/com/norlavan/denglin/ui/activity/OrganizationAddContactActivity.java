/*
 * Lets the user pick one of their friends and add that friend as a member of an organization, with
 * an optional remark name and position. The org id comes from the "org_id" extra. Tapping select
 * opens SelectUserActivity through contactLauncher, and its result fills selectedFriend and
 * friendId. Submitting posts those values and the trimmed text fields to shared/entity/member/set.
 * On success the screen returns result code 101 to its caller and finishes.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.FriendBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;
import java.util.Map;

import rxhttp.RxHttp;

public class OrganizationAddContactActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.organization_add_contact_icon)
    public ImageView iconIv;
    @BindView(R.id.organization_add_contact_name)
    public TextView nameIv;
    @BindView(R.id.organization_add_contact_nickname)
    public TextView nicknameIv;
    @BindView(R.id.organization_add_contact_post)
    public TextView postIv;

    /**
     * Read once from the launching intent and sent as entityId. It stays null if the extra is
     * absent.
     */
    public String orgId;
    /**
     * Zero until a friend is picked. The submit button checks selectedFriend, not this value.
     */
    public long friendId;
    public FriendBean selectedFriend;

    public ActivityResultLauncher<Intent> contactLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_add_contact;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        orgId = getIntent().getStringExtra("org_id");
        // This is registered inside initViewData, so the launcher already exists when onClick
        // calls launch on it.
        contactLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onSelectResult
        );
    }

    private void onSelectResult(ActivityResult result) {
        // Only result code 100 with data counts as a pick. A cancel or any other code keeps the
        // previous selection.
        if (result.getData() == null || result.getResultCode() != 100) {
            return;
        }
        selectedFriend = (FriendBean) result.getData().getSerializableExtra("bean");
        // A result without a "bean" extra is ignored, and the earlier selection stays in place.
        if (selectedFriend == null) return;
        // The avatar view becomes visible only after the first successful pick.
        iconIv.setVisibility(View.VISIBLE);
        Glide.with(this).load(selectedFriend.getIcon()).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        nameIv.setText(selectedFriend.getNickname());
        friendId = selectedFriend.getFriendId();
    }

    @OnClick({R.id.organization_add_contact_select, R.id.organization_add_contact_btn})
    public void onClick(View v) {
        if (clickDebouncer.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.organization_add_contact_select:
                Intent selectIntent = new Intent(mContext, SelectUserActivity.class);
                // onSelectResult expects the picker to reply with code 100 and a FriendBean under
                // "bean".
                selectIntent.putExtra("action", 1);
                contactLauncher.launch(selectIntent);
                break;
            case R.id.organization_add_contact_btn:
                // The name field's hint is reused as the toast text when nothing is picked.
                // Editing that hint in the layout also changes this message.
                if (selectedFriend == null) {
                    ToastUtils.showShortToast(nameIv.getHint().toString());
                    return;
                }
                submitContact();
                break;
        }
    }

    public final void submitContact() {
        showLoadingDialog("");
        Map<String, Object> params = new HashMap<>();
        params.put("entityId", orgId);
        params.put("memberId", friendId);
        String remarkName = nicknameIv.getText().toString().trim();
        // A blank remark name or position is left out of the map rather than sent as an empty
        // string.
        if (!TextUtils.isEmpty(remarkName)) {
            params.put("name", remarkName);
        }
        String position = postIv.getText().toString().trim();
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        // Whichever of onAddSuccess or onAddError runs closes the loading dialog opened at the
        // start of this method.
        RxHttp.postForm("shared/entity/member/set")
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> onAddSuccess(s), e -> onAddError(e));
    }

    private void onAddSuccess(String response) throws Throwable {
        dismissLoadingDialog();
        ToastUtils.showShortToast("添加成功");
        // OrganizationContactActivity checks for 101 and, when it sees it, reloads its member list
        // from page 1.
        setResult(101);
        finish();
    }

    private void onAddError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }
}
