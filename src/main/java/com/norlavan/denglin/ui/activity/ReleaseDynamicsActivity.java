/*
 * Screen for composing a post with text and either up to six images or one video, then publishing
 * it. Picked media comes from the picker result or the launching intent and goes into
 * showSelectedMedia, which fills the grid; for a video it also extracts a cover image and
 * compresses it. Publishing fills the shared formParams map and then takes one of three paths: it
 * posts the map directly, uploads images first, or queues a video compression job whose
 * CompressVideoEvent starts the upload. The upload callback adds the returned URLs and calls
 * submitPost. Secret level and compression results arrive as EventBus events, so registration in
 * initView and unregistration in onDestroy bracket the whole flow.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.DisplayLevelBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.bean.ReleaseImagerBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.FileUtils;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.CompressVideoEvent;
import com.norlavan.denglin.event.LifeDynamicsRefreshEvent;
import com.norlavan.denglin.jobqueue.CompressVideoJob;
import com.norlavan.denglin.ui.adapter.ReleaseImagerAdapter;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.vodeoedit.utils.VideoConfig;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

public class ReleaseDynamicsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.post_news_content)
    public EditText contentEd;
    @BindView(R.id.post_news_imager)
    public RecyclerView recyclerView;
    @BindView(R.id.post_news_keep)
    public TextView keepTv;
    @BindView(R.id.post_news_content_num)
    public TextView contentNumTv;

    public ReleaseImagerAdapter adapter;
    /**
     * Starts with the single ReleaseImagerBean(true) entry added in initView; uploadFiles skips
     * entries whose isChecked() is true, so only real image paths are uploaded from this list.
     */
    public List<ReleaseImagerBean> imageItems = new ArrayList<>();
    public String uploadedPicUrls;
    /**
     * Created on first use by showChooseWindow and reused afterwards, so its two items are added
     * only once.
     */
    public ChooseListWindow chooseWindow;
    /**
     * 发帖类型  1图文  2视频
     */
    public int postType=1;
    //打开选择器前的发帖类型
    private int previousPostType=1;
    //1生活圈 城市圈
    public  int module=1;
    //选中图片
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    //密级
    public int secretLevel = 0;
    //表单参数
    public Map<String, Object> formParams = new HashMap<>();
    //0无附件  1图文  2视频
    public int submitType = 0;



    /**
     * Set by compressCover's callbacks: the compressed cover file path on success, an empty string
     * on failure; uploadFiles sends it before the video.
     */
    public String coverPath;
    /**
     * First set from the picked media in prepareVideoCover, then replaced by the compressed output
     * when CompressVideoEvent reports a file that exists.
     */
    public String videoPath;
    //最大文件  单位字节
    public int maxFileSize = 10 * 1024 * 1024;


    @Override
    public int getLayoutId() {
        return R.layout.activity_release_dynamics;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Intent extras preset the post type, the module and an already picked media list; when
        // they are missing, the defaults are images, module 1 and no media.
        postType=getIntent().getIntExtra("type",1);
        module=getIntent().getIntExtra("module",1);
        List<LocalMedia> data=getIntent().getParcelableArrayListExtra("list");

        mTitleBar.bindActivity(this);
        // The title bar's right text acts as the publish button.
        mTitleBar.setRightTextClickListener(this::onPublishClick);

        imageItems.add(new ReleaseImagerBean(true));
        adapter = new ReleaseImagerAdapter(imageItems);
        // Three columns with 15dp gaps, matching the span of the GridLayoutManager set below.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(15.0F), true));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onImageItemClick);
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 300, e.g. 12 characters give "12/300"; this
                // counter does not itself limit input.
                contentNumTv.setText(MessageFormat.format("{0}/300", charSequence.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // Media handed in by the caller is shown right away, as if it had come back from the
        // picker.
        if(data!=null){
            this.selectedMedia.clear();
            this.selectedMedia.addAll(data);
            showSelectedMedia();
        }
        // Registered here and unregistered in onDestroy; compressVideoEvent and displayLevelEvent
        // depend on it.
        EventBus.getDefault().register(this);
    }

    private void onPublishClick(View view) {
        // When isFastClick returns true the tap is dropped, so publish does not run for it.
        if (ClickDebouncer.isFastClick(view)) {
            return;
        }
        publish();
    }


    private void onImageItemClick(BaseQuickAdapter adapter, View convertView, int position) {
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }
        ReleaseImagerBean item = (ReleaseImagerBean) adapter.getItem(position);
        // Only entries whose isChecked() is true open the type chooser; uploadFiles treats the
        // same entries as non-media, so tapping a picked image does nothing here.
        if (item.isChecked()) {
            SystemUtils.hideSoftInput(this);

            showChooseWindow();
        }
    }

    public final void showChooseWindow() {
        if (chooseWindow == null) {
            chooseWindow = new ChooseListWindow(this);
            // The chosen item's type field becomes postType: 1 for the image item and 2 for the
            // video item, as added below.
            chooseWindow.setOnChooseListener(this::onDisplayTypeChosen);
            chooseWindow.addItem(new ChooseListBean(1, 1, "图片", R.color.color_FF333333));
            chooseWindow.addItem(new ChooseListBean(1, 2, "视频", R.color.color_FF333333));
        }
        if (chooseWindow.isShowing()) {
            chooseWindow.dismiss();
        } else {
            // Acts as a toggle: tapping again while the window is showing closes it.
            chooseWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void onDisplayTypeChosen(ChooseListBean bean) {
        // True when the chosen type equals the current one; then the earlier selection is handed
        // back to the picker as preselected, otherwise the picker starts empty.
        boolean isPostTypeChange=postType==bean.type;
        this.previousPostType=postType;
        this.postType=bean.type;
        openPicker(isPostTypeChange);
    }

    public final void openPicker(boolean isPostTypeChange) {
        // Images allow up to 6 files; video allows one file, limited to 3–30 seconds both when
        // filtering the gallery and when recording. Request code 188 is matched in
        // onActivityResult.
        PictureSelector.create(this)
                .openGallery(postType == 1 ? SelectMimeType.ofImage() : SelectMimeType.ofVideo())
                // 2 多选, 1 单选
                .setSelectionMode(postType==1?2:1)
                .setMaxSelectNum(postType==1?6:1)
                .setFilterVideoMaxSecond(30)
                .setFilterVideoMinSecond(3)
                .setRecordVideoMaxSecond(30)
                .setRecordVideoMinSecond(3)
                .setSelectedData( isPostTypeChange?selectedMedia:new ArrayList<>())
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous selection and the grid untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188://文件选择
                    // Replaces the earlier selection instead of merging into it.
                    this.selectedMedia = PictureSelector.obtainSelectorList(data);
                    showSelectedMedia();

                    break;
            }
        } else if (requestCode == 188) {
            postType = previousPostType;
        }
    }

    public final void showSelectedMedia() {
        // An empty selection leaves the grid as it was.
        if (selectedMedia.size() > 0) {
            List<ReleaseImagerBean> imagerList = new ArrayList<>();
            //图文类型
            if (postType == 1) {
                for (LocalMedia media : selectedMedia) {
                    imagerList.add(toImagerBean(media));
                }
            } else {//视频类型
                // In video mode only the first item is shown, so only it gets a cover and sets
                // videoPath.
                LocalMedia media = selectedMedia.get(0);
                imagerList.add(toImagerBean(media));
            }
            // The placeholder is appended after the media, so the new list again ends with the
            // tile that opens the chooser.
            imagerList.add(new ReleaseImagerBean(true));
            adapter.setList(imagerList);
        }
    }

    public final ReleaseImagerBean toImagerBean(LocalMedia media) {

        String path = media.getRealPath();
        // A compressed copy, when the picker produced one, is preferred over the original file.
        if (media.isCompressed()) {
            path = media.getCompressPath();
        }

        if (media.getChooseModel() == SelectMimeType.ofVideo()) {
            // Side effect: starts cover extraction and records the video path that publish later
            // uses.
            prepareVideoCover(path);

            return new ReleaseImagerBean(path, media.getDuration());
        } else {
            return new ReleaseImagerBean(path);
        }
    }

    public final void prepareVideoCover(String path) {
        // The dialog stays up until one of compressCover's callbacks dismisses it.
        showLoadingDialog("");
        LogUtils.logError("path", path);
        this.videoPath = path;
        Bitmap bitmap = FileUtils.getVideoThumbnail(path);
        // The frame from getVideoThumbnail is written to the thumbnail directory, which onDestroy
        // empties again.
        String coverFile = FileUtils.saveBitmapToThumbnailDir(context, bitmap);
        compressCover(coverFile);
    }

    public final void compressCover(String coverFile) {

        Luban.with(context).load(coverFile).ignoreBy(100).setRenameListener(new OnRenameListener() {
            @Override
            public String rename(String filePath) {
                String suffix;
                // Keeps the source extension when the path has a dot, e.g. ".../thumb.png" gives a
                // name ending in ".png"; without a dot ".jpg" is used after a name built from the
                // "CMP_" prefix.
                int ix = filePath.lastIndexOf(".");
                if (ix != -1) {
                    suffix = filePath.substring(ix);
                } else {
                    suffix = ".jpg";
                }
                return DateUtils.getCreateFileName("CMP_") + suffix;
            }
        }).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(String filePath, Throwable e) {
                // The error is logged only when a Throwable is given; either way the loading
                // dialog from prepareVideoCover is closed.
                coverPath = "";
                dismissLoadingDialog();
                if (e != null) {
                    LogUtils.logDetailed("", "视频文件封面获取失败:" + e.toString());
                }
            }

            @Override
            public void onSuccess(String filePath, File file) {
                dismissLoadingDialog();
                // Success records the compressed cover that uploadFiles sends.
                coverPath = file.getPath();
            }
        }).launch();
    }
  //视频压缩进度与完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void compressVideoEvent(CompressVideoEvent event) {
        // Codes 1 and 10010 are both handled as completion; 2 reports progress, and any other code
        // is ignored.
        switch (event.compressType) {
            case 1:
            case 10010:
                LogUtils.logError("com","压缩完成："+event.message);
                showLoadingDialog("正在发布");
                File file = new File(event.message);
                // If the reported output file is missing, the uncompressed videoPath set in
                // prepareVideoCover is uploaded instead.
                if (file.exists()) {
                    videoPath = event.message;
                }
                uploadFiles();
                break;
            case 2://转码进度
                // Progress is truncated to an int, e.g. 45.7 shows as 45%.
                showLoadingDialog(MessageFormat.format("正在处理视频{0}%", (int) event.progress));
                break;
        }
    }


  @OnClick(R.id.post_news_keep_lay)
  public void onClick(View view) {
    // Passes the current level under "keep". This screen reads no activity result; secretLevel
    // changes only in displayLevelEvent.
    Bundle bundle = new Bundle();
    bundle.putInt("keep", secretLevel);
    openActivityWithBundle(DisplayLevelActivity.class, bundle);
  }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayLevelEvent(DisplayLevelBean bean) {
        keepTv.setText(bean.getTitle());
        // getPosation becomes the secret level that publish sends.
        secretLevel = bean.getPosation();
    }

    public final void submitPost() {

        // Posts without uploaded media drop the type key. Once set, picUrls stays in the shared
        // map across later attempts.
        if (!formParams.containsKey("picUrls")) {
            formParams.remove("type");
        }
        //模块：1.生活圈  2.城市圈
        formParams.put("module", module);

        // Sends all collected fields as a form; the success and error handlers both close the
        // loading dialog.
        RxHttp.postForm("life-post/add")
                .setTag(className)
                .addAll(formParams)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {

                    onPublishSuccess(response);
                }, this::onPublishError);
    }

    private void onPublishError(Throwable throwable) throws Throwable {
        // Dismisses first, so the dialog is gone before error handling runs.
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    private void onPublishSuccess(String response) throws Throwable {
        //通知生活圈刷新
        if(module==1){
            // Only module 1 posts post a refresh event, carrying submitType (0, 1 or 2).
            EventBus.getDefault().post(new LifeDynamicsRefreshEvent(0L,1,submitType));
        }
        dismissLoadingDialog();
        ToastUtils.showShortToast("发布成功");
        // Closing the screen leads to onDestroy, which deletes the temporary thumbnail and video
        // folders.
        finish();
    }

    public final void publish() {
        String personDynamicsStr = contentEd.getText().toString();
        // Empty content stops here and shows the field's hint as the message.
        if (TextUtils.isEmpty(personDynamicsStr)) {
            ToastUtils.showShortToast(contentEd.getHint().toString());
            return;
        }
        formParams.put("content", personDynamicsStr);
        formParams.put("secretLevel", secretLevel);
        formParams.put("type", postType);
        LocationBean bean= App.getInstance2().getLocation();
        // The city from the app's current location is added only for module 2, and only when a
        // location is known.
        if(module==2 && bean!=null){
            formParams.put("city",bean.city);
        }
        showLoadingDialog("");
        // Three routes: a video is compressed first and continues in compressVideoEvent, images go
        // straight to upload, and text-only posts are submitted at once with submitType 0.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            submitType = postType;
            if (postType == 2) {//视频压缩
                // Completion is handled in compressVideoEvent, which calls uploadFiles.
                JobQueueUtils.getJobManager().addJobInBackground(new CompressVideoJob(videoPath, ""));
            } else {//上传图片
                uploadFiles();
            }
        } else {//不含图片或视频
            submitType = 0;
            submitPost();
        }
    }

    public final void uploadFiles() {
        List<File> fileList = new ArrayList<>();
        // For images this takes every non-placeholder entry's path; for video it takes the cover
        // first and then the video, the order onUploadedFiles relies on when reading the returned
        // list.
        if (postType == 1) {
            for (ReleaseImagerBean bean : imageItems) {
                if (bean.isChecked()) {
                    continue;
                }
                fileList.add(new File(bean.getImagePath()));

            }
        } else {
            fileList.add(new File(coverPath));
            fileList.add(new File(videoPath));
        }

        RxHttp.postForm("file/upload")
                .setTag(className)
                .add("module", postType == 1 ? 70 : 71)
                .addFiles("files", fileList)
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUploadSuccess, this::onUploadError);
    }

    private void onUploadError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    private void onUploadSuccess(List<String> list) throws Throwable {
        onUploadedFiles(list);
    }

    public void onUploadedFiles(List<String> uploadedFiles) {
        StringBuffer stringBuffer = new StringBuffer();
        if (postType == 2) {//视频上传成功  添加到表单参数里
            // Both URLs are needed; with fewer than two results neither is set and the post is
            // sent without media URLs.
            if (uploadedFiles != null && uploadedFiles.size() > 1) {
                formParams.put("picUrls", uploadedFiles.get(0));
                formParams.put("videoUrl", uploadedFiles.get(1));
            }
        } else {//图片上传成功
            // Joins the URLs with commas and trims the trailing one, e.g. [a, b] builds "a,b," and
            // becomes "a,b"; an empty list sets nothing.
            for (String str : uploadedFiles) {
                stringBuffer.append(str);
                stringBuffer.append(",");
            }
            if (stringBuffer.length() > 0) {
                uploadedPicUrls = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
                formParams.put("picUrls", uploadedPicUrls);
            }
        }

        // Submission follows in both branches, even when the upload returned no usable URLs.
        submitPost();
    }

    @Override
     public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Temporary files from cover extraction and video processing are removed when the screen
        // goes away, whether or not a post was published.
        DataCleanManagerUtils.cleanDirectory(com.norlavan.common.utils.FileUtils.getThumbnailDir());
        DataCleanManagerUtils.deleteDirectory(VideoConfig.getVideoDir(getApplicationContext()));
        DataCleanManagerUtils.deleteDirectory(FileSavePath.getSaveDir());
        super.onDestroy();
    }

}
