/*
 * Lets the user create a new organization group, or edit an existing one when an
 * OrganizationInfoBean arrives under the "bean" extra. Submitting checks the name and icon. If a
 * new picture was picked, it is first uploaded to "file/upload", and the returned URL goes into
 * params (and into organizationInfo when editing) before the create or update request is posted.
 * organizationInfo, iconPath and params carry state between these steps. showLoading is called
 * only before an upload, while the create, update and upload failure handlers call hideLoading. A
 * non-empty server reply opens a dialog that can lead to EnterpriseCertificationActivity with that
 * reply and the submitted name.
 */
package com.norlavan.denglin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.OrganizationInfoBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.ImageFileCropEngine;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * 创建/编辑组织群界面
 */
public class CreateOrganizationActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.create_organization_icon)
    public ImageView iconIv;
    @BindView(R.id.create_organization_name)
    public AppCompatEditText nameEd;
    @BindView(R.id.create_organization_btn)
    public TextView btnTv;

    /**
     * Null means create mode; in edit mode its name and icon are overwritten by submit and
     * onUploadResult before the update request reads them.
     */
    public OrganizationInfoBean organizationInfo;

    /**
     * Local path of the picked picture, or of its cropped copy; stays null until a picture is
     * picked, which is how submit decides whether an upload is needed.
     */
    public String iconPath;
    /**
     * Form fields for the create request: "name" is put by submit and "icon" by onUploadResult,
     * and onAuthDialogChoice later reads "name" back; values persist across repeated submits.
     */
    public Map<String,Object> params = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_organization;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        // With no "bean" extra this is null and the screen stays in create mode.
        organizationInfo = (OrganizationInfoBean) getIntent().getSerializableExtra("bean");

        showOrganizationInfo();
    }

    @OnClick({R.id.create_organization_btn, R.id.create_organization_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_organization_icon://修改群头像
                openImagePicker();
                break;
            case R.id.create_organization_btn://创建组织点击
                submit();
                break;
            default:
                break;

        }
    }

    /**
     * 显示组织信息
     */
    public final void showOrganizationInfo() {
        // In create mode the empty name field, the layout's default icon and the default button
        // text are left as they are.
        if (organizationInfo == null)
            return;

        nameEd.setText(organizationInfo.getName());

        Glide.with(this).load(organizationInfo.getIcon()).apply(GlideUtils.getGroupInfoOptions(3)).into(iconIv);

        // The button label switches to edit wording only when an existing organization is shown.
        btnTv.setText("修改");
    }

    /**
     * 点击按钮事件
     */
    public final void submit() {
        // An icon is mandatory only when creating; editing may keep the icon already stored in
        // organizationInfo.
        if (organizationInfo == null && TextUtils.isEmpty(iconPath)) {
            ToastUtils.showShortToast("请上传群头像");
            return;
        }

        String name = nameEd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast("请输入组织群名称");
            return;
        }

        // Put before branching so both the create request and the auth dialog see the current
        // name.
        params.put("name", name);

        // Example: editing with no new picture goes straight to updateOrganization with the old
        // icon, while editing with a new picture falls through to the upload, whose handler then
        // calls updateOrganization.
        if (organizationInfo != null) {
            organizationInfo.setName(name);
            if (TextUtils.isEmpty(iconPath)) {
                updateOrganization();
                return;
            }
        }

        // In create mode iconPath is non-empty here because of the first check.
        uploadIcon(iconPath);
    }

    /**
     * 修改组织信息
     */
    public final void updateOrganization() {
        // All three fields come from organizationInfo, so its name and icon must already hold the
        // new values; RxLife.toMain delivers the result on the main thread and ends the
        // subscription with the activity's lifecycle.
        RxHttp.postForm("shared/entity/update")
                .add("id", organizationInfo.getId())
                .add("icon", organizationInfo.getIcon())
                .add("name", organizationInfo.getName())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUpdateSuccess, this::onUpdateError);
    }

    /**
     * 创建组织
     */
    public final void createOrganization() {
        // Sends whatever params holds at this point, normally "name" and "icon".
        RxHttp.postForm("shared/entity/create")
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onCreateSuccess, this::onCreateError);
    }

    /**
     * 组织创建成功
     */
    private void onCreateSuccess(String uuid) throws Throwable {
        hideLoading();

        // The reply is used as the new group's id; an empty reply leaves the screen open with no
        // dialog.
        if (!TextUtils.isEmpty(uuid)) {
            showAuthDialog(uuid);
        }
    }

    /**
     * 创建失败
     */
    private void onCreateError(Throwable throwable) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    private void onUpdateSuccess(String response) throws Throwable {
        hideLoading();
        if (!TextUtils.isEmpty(response)) {
            showAuthDialog(response);
        }
        // Posted after every successful update, even when the reply is empty and no dialog is
        // shown.
        EventBus.getDefault().post(new GroupInfoUpdataEvent(8, "org_updata", ""));
    }

    /**
     * 文件上传结果
     */
    private void onUploadResult(List<String> files) throws Throwable {
        // Only the first returned URL is used; a null or empty list is treated as an upload
        // failure.
        if (files != null && files.size() > 0) {

            params.put("icon", files.get(0));

            if (organizationInfo != null) {
                organizationInfo.setIcon(files.get(0));
            }

            if (organizationInfo == null) {
                createOrganization();
            } else {
                updateOrganization();
            }

        } else {
            ToastUtils.showShortToast("文件上传失败");
            hideLoading();
        }
    }

    private void onUpdateError(Throwable throwable) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * 文件上传失败
     */
    private void onUploadError(Throwable throwable) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * 上送文件
     */
    public final void uploadIcon(String path) {
        // The indicator stays up through the upload and the following create or update request
        // until one of their handlers hides it.
        showLoading("");

        // One file is sent under the "files" field and the reply is parsed as a list of strings.
        RxHttp.postForm("file/upload")
                .add("module", 20)
                .addFile("files", new File(path))
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUploadResult, this::onUploadError);
    }

    /**
     * 修改组织群头像
     */
    public final void openImagePicker() {
        // Single selection with crop and compress; the outcome comes back through onActivityResult
        // under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE) // 多选 or 单选
                .setCropEngine(new ImageFileCropEngine()) // 剪裁
                .setCompressEngine(new ImageFileCompressEngine()) //压缩
                .setImageEngine(GlideEngine.getInstance())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == (PictureConfig.CHOOSE_REQUEST)) {
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                if (selectList.size() > 0) {
                    LocalMedia localMedia = selectList.get(0);
                    // When the picture was cut, the cropped path replaces the real path, so the
                    // cropped version is what gets uploaded.
                    iconPath = localMedia.getRealPath();
                    if (localMedia.isCut()) {
                        iconPath = localMedia.getCutPath();
                    }
                    // Preview only; nothing is uploaded until the button is pressed.
                    Glide.with(this).load(iconPath)
                            .apply(GlideUtils.getGroupInfoOptions(3))
                            .into(iconIv);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // The temporary folder is deleted each time this activity is destroyed.
        DataCleanManagerUtils.deleteFolder(FileSavePath.getTempPath());
        super.onDestroy();
    }

    /**
     * 弹出提示框
     */
    public final void showAuthDialog(String uuid) {
        final PromptBoxDialog dialog = new PromptBoxDialog(mContext);
        dialog.setTitle("组织认证");
        dialog.setContent("创建的组织群必须要进行组织认证才能正常使用，否则创建的组织群将不能进行任何的操作。");
        dialog.setRightText("去认证");
        dialog.setLeftText("暂不认证");
        dialog.setRightTextColor(R.color.c_89c997);
        dialog.setOnActionListener(action -> onAuthDialogChoice(uuid, action));
        dialog.show();
    }

    /**
     * 组织群认证选择框回调
     */
    private void onAuthDialogChoice(String uuid, int action){
        // 0 just closes the screen, 1 opens certification and then closes, and any other action
        // value does nothing here.
        if (action == 0){
            finish();
        } else if (action == 1){
            //去认证
            String name = (String) params.get("name");
            Bundle bundle = new Bundle();
            bundle.putString("group_id",uuid);
            bundle.putString("name",name);
            launchActivity(EnterpriseCertificationActivity.class,bundle);
            finish();
        }
    }
}
