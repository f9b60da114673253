/*
 * Collects an avatar image, a name and a member list, then creates a group through a chain of
 * requests. Members arrive as a MultipleUserEvent over EventBus, so the register call in initView
 * must be matched by the unregister call in onDestroy. submitGroup validates the input and fills
 * params, and uploadAvatar sends the image. onAvatarUploaded stores the first returned string as
 * the icon and calls createGroup, and onGroupCreated passes the new id to openGroup. One loading
 * dialog covers both the upload and the create call, and whichever callback ends the chain hides
 * it.
 */
package com.norlavan.denglin.ui.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.norlavan.common.bean.CreateGroupBean;
import com.norlavan.common.bean.MultipleUserBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.ImageFileCropEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.MultipleUserEvent;
import com.norlavan.im.db.DBConversationUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class CreateGroupActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.create_group_photo)
    public ImageView photoIv;
    @BindView(R.id.create_group_name)
    public EditText nameEd;
    @BindView(R.id.create_group_select_user)
    public TextView userSelectTv;
    @BindView(R.id.create_group_user)
    public TextView userTv;

    /**
     * Reused across attempts: each submit overwrites name, type and memberIds, and icon is set
     * only after a successful upload.
     */
    public Map<String, Object> params = new HashMap<>();
    public String photoPath;
    /**
     * Read from the isSelect extra; when true, the new group is returned to the caller instead of
     * opened.
     */
    public boolean selectMode = false;

    /**
     * Comma-separated friend ids built by userEvent; a null or empty value blocks submission.
     */
    public String memberIds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_group;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        selectMode = getIntent().getBooleanExtra("isSelect", false);
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.create_group_photo, R.id.create_group_btn, R.id.create_group_select_user})
    public void onClick(View v) {
        if (clickFilter.isFastClick(v.getId())) return;

        int id = v.getId();

        if (id == R.id.create_group_photo) {
            openPhotoPicker();
        } else if (id == R.id.create_group_btn) {
            submitGroup();
        } else if (id == R.id.create_group_select_user) {
            Bundle bundle = new Bundle();
            // Passes the current ids, which are null before any selection has been made.
            bundle.putString("memberIds", memberIds);
            startActivity(MultipleUserActivity.class, bundle);
        }
    }

    public final void submitGroup() {
        // Checks run in the order avatar, name, members; the first that fails shows a toast, and
        // nothing is sent.
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtils.showShortToast("请上传群头像");
            return;
        }

        String name = nameEd.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("请输入群名称");
            return;
        }

        if (TextUtils.isEmpty(memberIds)) {
            ToastUtils.showShortToast("请选择群成员");
            return;
        }

        params.put("name", name);
        params.put("type", 1);
        params.put("memberIds", memberIds);

        // The group is not created here; creation waits for the upload result in onAvatarUploaded.
        uploadAvatar(photoPath);
    }

    public final void openGroup(long groupId) {
        // A non-positive id is ignored, and the activity stays open.
        if (groupId <= 0) {
            return;
        }

        if (selectMode) {
            Intent intent = new Intent();
            intent.putExtra("group_id", groupId);
            // Returns the id to the caller with result code 102 instead of opening a chat.
            setResult(102, intent);
        } else {
            String conId = String.valueOf(groupId);
            // Makes sure the local conversation store has the group before the chat screen opens.
            if (!DBConversationUtils.getInstance().containsConversation(conId)) {
                DBConversationUtils.getInstance().addConversationIfAbsent(conId);
            }

            Bundle data = new Bundle();
            data.putSerializable("con_id", conId);
            startActivity(ConversationActivity.class, data);
        }
        finish();
    }

    public final void openPhotoPicker() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(1)
                .setCropEngine(new ImageFileCropEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    public final void createGroup() {
        RxHttp.postForm("group/create")
                .addAll(params)
                .asClass(CreateGroupBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onGroupCreated, this::onCreateGroupError);
    }

    private void onGroupCreated(CreateGroupBean data) throws Throwable {
        hideLoading();
        if (data != null) {
            openGroup(data.getGroupId());
        }
    }

    private void onCreateGroupError(Throwable throwable) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    public final void uploadAvatar(String photoPath) {
        // Shown here and hidden by onAvatarUploaded's empty branch, onAvatarUploadError,
        // onGroupCreated or onCreateGroupError. On success it therefore stays up across both
        // requests.
        showLoading("");
        RxHttp.postForm("file/upload")
                .add("module", 20)
                .addFile("files", new File(photoPath))
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onAvatarUploaded, this::onAvatarUploadError);
    }

    private void onAvatarUploaded(List<String> data) throws Throwable {
        if (data != null && data.size() > 0) {
            // Only the first returned path is used as the group icon; a null or empty list counts
            // as a failed upload.
            params.put("icon", data.get(0));
            createGroup();
        } else {
            ToastUtils.showShortToast("文件上传失败");
            hideLoading();
        }
    }

    private void onAvatarUploadError(Throwable throwable) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            if (result.size() > 0) {
                LocalMedia media = result.get(0);
                // Uses the cropped file when the picker cropped the image, and the original path
                // otherwise.
                photoPath = media.getRealPath();
                if (media.isCut()) {
                    photoPath = media.getCutPath();
                }
                Glide.with(this).load(photoPath).apply(GlideUtils.getAvatarOptions()).into(photoIv);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Deletes the files under the temporary save path when the screen closes.
        DataCleanManagerUtils.cleanFiles(FileSavePath.getTempPath());
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEvent(MultipleUserEvent event) {
        if (event.users == null) return;

        // Builds names and ids in step, with a comma between entries but none after the last. For
        // users with ids 5 and 9, memberIds becomes "5,9" and the counter shows "2".
        StringBuffer names = new StringBuffer();
        StringBuffer ids = new StringBuffer();
        for (int i = 0; i < event.users.size(); i++) {
            MultipleUserBean bean = event.users.get(i);
            names.append(bean.getNickname());
            ids.append(bean.getFriendId());
            if (i < (event.users.size() - 1)) {
                names.append(",");
                ids.append(",");
            }
        }
        String namesString = names.toString();
        memberIds = ids.toString();
        LogUtils.logError("com", memberIds);
        // An empty selection hides the name list, clears the counter and leaves memberIds empty,
        // so submitGroup will refuse to submit.
        userTv.setVisibility(TextUtils.isEmpty(namesString) ? View.GONE : View.VISIBLE);
        userTv.setText(names.toString());
        userSelectTv.setText(event.users.size() > 0 ? String.valueOf(event.users.size()) : "");
    }
}
