/*
 * Shows an avatar full screen with zoom, and when opened with the update flag lets the user pick,
 * crop, upload and save a new one. The title bar's right text opens the single-image picker
 * (request code 188); onActivityResult shows the chosen file at once and calls uploadAvatar. The
 * first URL returned by "file/upload" goes to updateAvatar as "icon", and a successful update
 * posts DatingDataEvent("avatar", url) on EventBus. One loading dialog covers both requests and is
 * dismissed by whichever step ends the chain.
 */
package com.norlavan.makefriends.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.ImageFileCropEngine;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.event.DatingDataEvent;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class AvatarActivity extends BaseActivity {
    @BindView(48)
    public PhotoView mPhotoView;
    @BindView(275)
    public TitleBar mTitleBar;
    /** 是否开放更换 */
    public boolean isOpenUpdate;
    /** 头像存储地址 */
    public String avatarPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_avatar;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Extra keys are spelled as "is_open_updata" and "avarat_path"; callers must use the same
        // spellings.
        isOpenUpdate = getIntent().getBooleanExtra("is_open_updata", false);
        avatarPath = getIntent().getStringExtra("avarat_path");
        // 初始化头像界面
        mTitleBar.bindActivity(this);
        mTitleBar.setRightTextVisible(isOpenUpdate);
        mTitleBar.setRightTextClickListener(v -> onTitleRightClick(v));

        // Pinch zoom is limited to the range from 0.5x to 3x.
        mPhotoView.setMaximumScale(3F);
        mPhotoView.setMinimumScale(0.5F);
        mPhotoView.setZoomable(true);
        loadAvatar(avatarPath);
    }

    private void onTitleRightClick(View v) {
        // 打开相册
        openGallery4();
    }

    /**
     * Skipping the memory cache makes Glide decode the image again instead of reusing a bitmap
     * cached for the same path; on failure the error drawable is shown.
     */
    public final void loadAvatar(String path) {
        Glide.with(mContext)
                .load(path)
                .error(com.norlavan.common.R.drawable.ic_time_img_error)
                .skipMemoryCache(true)
                .into(mPhotoView);
    }

    /**
     * Receives the server URL of the uploaded file, and the same URL is carried into the success
     * event.
     */
    public final void updateAvatar(String path) {
        RxHttp.postForm("dating/info/update")
                .setTag(mRequestTag)
                .add("icon", path)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe((s) -> onUpdateSuccess(path, s), (e) -> onUpdateError(e));
    }

    /**
     * Opens the loading dialog that onUploadError, an empty upload result, or the update callbacks
     * later dismiss.
     */
    public final void uploadAvatar(String path) {
        showLoading("");
        RxHttp.postForm("file/upload")
                .setTag(mRequestTag)
                .add("module", 130)
                .addFile("files", new File(path))
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe((data) -> onUploadSuccess(data), (e) -> onUploadError(e));
    }

    private void onUploadSuccess(List<String> data) throws Throwable {
        // Only the first returned URL is used; an empty result closes the dialog without updating.
        if (data != null && data.size() > 0) {
            updateAvatar(data.get(0));
        } else {
            dismissLoading();
        }
    }

    private void onUploadError(Throwable throwable) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Other screens learn of the new avatar only through this event, which carries the server URL
     * rather than the local path.
     */
    private void onUpdateSuccess(String path, String s) throws Throwable {
        dismissLoading();
        EventBus.getDefault().post(new DatingDataEvent("avatar", path));
    }

    private void onUpdateError(Throwable throwable) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code passed to forResult in openGallery4.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            // Only the first picked item is used, and its cropped file takes priority over the
            // original.
            if (result.size() > 0) {
                LocalMedia media = result.get(0);
                String path = media.getRealPath();
                // The local path is shown right away, before the upload completes.
                if (media.isCut()) {
                    path = media.getCutPath();
                }
                // 加载头像
                loadAvatar(path);
                // 上传头像
                uploadAvatar(path);
            }
        }
    }

    /**
     * 图片组件
     */
    public final void openGallery4() {
        // Opens the picker for a single image, which it crops and compresses, loading previews
        // with Glide.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.SINGLE)// 单选模式
                // 裁剪
                .setCropEngine(new ImageFileCropEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }
}
