/*
 * Lets a user choose or record a video, optionally trim it, and publish it with a title,
 * description, visibility level and location. Selecting a video (from the intent list or picker
 * result 188) sets videoPath, duration and shortVideo; extractCover then saves a thumbnail and
 * compresses it into coverPath. On submit the form is checked and collected into params. Files
 * over sizeLimit go to a background compression job whose CompressVideoEvent resumes the flow, and
 * smaller files upload at once. uploadFiles posts cover and video, onUploadSuccess adds the
 * returned URLs to params, submitVideo posts params, and success offers the reward dialog.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.DisplayLevelBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.FileUtils;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.CompressVideoEvent;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.jobqueue.CompressVideoJob;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.vodeoedit.activity.EditVideoActivity;
import com.norlavan.vodeoedit.utils.VideoConfig;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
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

public class ReleaseVideoActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.release_video_conve)
    public ImageView conveIv;
    @BindView(R.id.release_video_title)
    public EditText videoTitleEd;
    @BindView(R.id.release_video_describe)
    public EditText videoDescribeEd;
    @BindView(R.id.release_video_conve_lay)
    public RelativeLayout convelay;
    @BindView(R.id.release_video_edit_btn)
    public LinearLayout editBtn;
    @BindView(R.id.release_video_time)
    public TextView timeTv;
    @BindView(R.id.release_video_keep)
    public TextView keepTv;
    @BindView(R.id.release_video_describe_num)
    public TextView describeNumTv;

    public boolean shortVideo = false; //短视频，时长不超过31秒

    public String videoPath; //视频文件路径
    public String coverPath; //视频资源封面

    /**
     * First selected picker item; the edit button needs it and passes its real path to the editor.
     */
    public LocalMedia media;
    /**
     * Milliseconds, from the picker item or, after editing, read from the file's metadata.
     */
    public long duration; //视频时长

    public String orgId; //组织id
    /**
     * The member id when no org_id is given, otherwise org_id parsed with Long.valueOf, which
     * throws on a non-numeric string.
     */
    public long ownerId; //发布人id

    public String title; //标题
    public String content; //内容

    public int secretLevel; //可见等级
    public LocationBean location; //位置信息
    /**
     * Filled by onSubmitClick and onUploadSuccess and sent whole as the form body of the publish
     * request.
     */
    public Map<String, Object> params = new HashMap<>();

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; only files strictly larger are compressed before
     * upload.
     */
    public int sizeLimit = 10 * 1024 * 1024; //文件大小限制

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_video;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // If the "list" extra holds a video, onMediaSelected later replaces this path with that
        // item's real path.
        videoPath = getIntent().getStringExtra("path");
        orgId = getIntent().getStringExtra("org_id");
        ArrayList<LocalMedia> selectList = getIntent().getParcelableArrayListExtra("list");

        if (TextUtils.isEmpty(orgId)) {
            ownerId = TokenUtils.getInstance().getMemberId();
        } else {
            ownerId = Long.valueOf(orgId);
        }

        // The title bar's right text acts as the submit button.
        mTitleBar.setRightTextClickListener(view -> onSubmitClick(view));

        videoDescribeEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int length = charSequence.length();
                // Shows the live count against 150, for example 42 characters gives "42/150"; the
                // count does not cap input.
                describeNumTv.setText(MessageFormat.format("{0}/150", length));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A null or empty list changes nothing, so a path from the "path" extra gets no cover or
        // duration here.
        onMediaSelected(selectList);

        //注册订阅者
        EventBus.getDefault().register(this);
    }

    /**
     * 提交发布视频
     */
    private void onSubmitClick(View v) {
        if (ClickDebouncer.isFastClick(v.getId())) return;

        // The close button empties videoPath, so submitting after closing stops here.
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtils.showShortToast("请选择要发布的视频");
            return;
        }

        // 181 * 1000 = 181,000 ms, so a 180-second video passes and a 181-second one is rejected.
        if (!shortVideo && duration >= 181 * 1000) {
            ToastUtils.showShortToast("请选择3分钟以内的视频！");
            return;
        }

        // Title is required, and the field's hint doubles as the error message; content below is
        // optional.
        title = videoTitleEd.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            params.put("title", title);
        } else {
            ToastUtils.showShortToast(videoTitleEd.getHint().toString());
            return;
        }

        content = videoDescribeEd.getText().toString();
        if (!TextUtils.isEmpty(content)) params.put("content", content);

        // Checked after title and content are stored, so those keys stay in params even when the
        // file is missing.
        File file = new File(videoPath);
        if (!file.exists()) {
            ToastUtils.showShortToast("视频文件不存在");
            return;
        }

        //可见等级
        params.put("secretLevel", secretLevel);
        // Owner is always sent; groupId only for an organisation post.
        params.put("owner", ownerId);
        if (!TextUtils.isEmpty(orgId)) params.put("groupId", orgId);

        //所在位置信息
        location = App.getInstance2().getLocation();
        // Without a location from App no location keys are added.
        if (null != location) {
            params.put("city", location.city);
            params.put("cityCode", location.cityCode);
            params.put("district", location.district);
            params.put("longitude", location.longitude);
            params.put("latitude", location.latitude);
        }

        // Example: a 12 MB file exceeds 10,485,760 bytes, so the dialog starts at 0% and a
        // compression job is queued; upload waits for its CompressVideoEvent.
        if (file.length() > sizeLimit) {
            showLoadingDialog(MessageFormat.format("正在处理视频{0}%", 0));
            //执行任务队列
            JobQueueUtils.getJobManager().addJobInBackground(new CompressVideoJob(videoPath, ""));
        } else {
            showLoadingDialog("正在发布");
            uploadFiles();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void compressVideoEvent(CompressVideoEvent event) {
        // Types 1 and 10010 both mean done and carry the output path in message; type 2 reports
        // progress, for example 37.8 is cast to 37%. Any other type is ignored and the dialog
        // stays up.
        if (event.compressType == 1 || event.compressType == 10010) {
            LogUtils.logError("com", "压缩完成：" + event.message);
            showLoadingDialog("正在发布");
            // The compressed file replaces the original, so uploadFiles sends the smaller file.
            videoPath = event.message;
            uploadFiles();
        } else if (event.compressType == 2) {
            showLoadingDialog(MessageFormat.format("正在处理视频{0}%", (int) event.progress));
        }
    }

    /**
     * The files are added cover first (when one exists), then video, and onUploadSuccess relies
     * on this order.
     */
    public final void uploadFiles() {
        List<File> files = new ArrayList<>();
        // A blank or missing cover is skipped, leaving only the video in the list.
        if (!TextUtils.isEmpty(coverPath) && new File(coverPath).exists()) {
            files.add(new File(coverPath)); //封面
        }
        files.add(new File(videoPath)); //视频
        // Uploads under module 120 and expects a list of URL strings; results arrive on the main
        // thread, bound to this activity's lifecycle.
        RxHttp.postForm("file/upload")
                .add("module", 120)
                .addFiles("files", files)
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        value -> onUploadSuccess(value),
                        throwable -> onUploadError(throwable)
                );
    }

    private void onUploadSuccess(List<String> value) throws Throwable {
        // URL index 0 is the cover and index 1 is the video, matching the upload order; a single
        // URL is the video.
        if (value.size() > 1) {
            params.put("coverPicUrl", value.get(0));
            params.put("videoUrl", value.get(1));
        } else if (value.size() == 1) {
            params.put("videoUrl", value.get(0));
        }
        // An empty reply sets neither URL, yet publishing still goes ahead.
        submitVideo();
    }

    private void onUploadError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        // Only the dialog is closed; params keep their values, so submitting again repeats the
        // flow.
        dismissLoadingDialog();
    }

    public final void submitVideo() {
        // Publishes every collected param; the reply string is handed to showPublishDialog and
        // later becomes the order's info_id.
        RxHttp.postForm("shared/video/add")
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        value -> onPublishSuccess(value),
                        throwable -> onPublishError(throwable)
                );
    }

    private void onPublishSuccess(String value) throws Throwable {
        dismissLoadingDialog();
        ToastUtils.showShortToast("发布成功");
        EventBus.getDefault().post(new NewsRefreshEvent("video", 0L, 5, 0)); //发送消息
        // An empty reply finishes the activity without the dialog.
        showPublishDialog(value);
    }

    private void onPublishError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayLevelEvent(DisplayLevelBean bean) {
        keepTv.setText(bean.getTitle());
        secretLevel = bean.getPosation();
    }

    @OnClick({R.id.release_video_btn,
            R.id.release_video_close, R.id.release_video_edit_btn, R.id.release_video_keep_lay})
    public void onClick(View view) {
        if (ClickDebouncer.isFastClick(view.getId())) return;
        switch (view.getId()) {
            //选择视频
            case R.id.release_video_btn:
                openVideoPicker();
                break;
            //关闭视频
            case R.id.release_video_close:
                // With both paths emptied, submit rejects until a new video is picked and
                // uploadFiles would skip the cover; media is left as it was.
                videoPath = "";
                coverPath = "";
                convelay.setVisibility(View.GONE);
                editBtn.setVisibility(View.GONE);
                break;
            //编辑视频
            case R.id.release_video_edit_btn:
                // media is null when the video came only from the "path" extra.
                if (media == null) return;
                // Editing is offered only for videos of at most 31 s.
                if (shortVideo) {
                    openEditVideo(media.getRealPath());
                } else {
                    ToastUtils.showShortToast("编辑视频时长最多30秒，请重新选择！");
                }
                break;
            //可见设置
            case R.id.release_video_keep_lay:
                Bundle bundle = new Bundle();
                // The current level is passed so the next screen can show it.
                bundle.putInt("keep", secretLevel);
                openActivityWithBundle(DisplayLevelActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    public final void onMediaSelected(List<LocalMedia> result) {
        // Null or empty results are ignored; only the first item is used, matching the
        // single-select picker.
        if (null != result && result.size() > 0) {
            media = result.get(0);
            videoPath = media.getRealPath();
            duration = media.getDuration();
            LogUtils.logError("", "时长：" + duration);

            // 31,000 ms counts as short and 31,001 ms does not.
            shortVideo = (duration <= 31 * 1000);
            String format = TimeUtils.formatDate(duration, "mm:ss");
            timeTv.setText(format);
            // Runs after videoPath is set, since extractCover reads it.
            extractCover();
        }
    }

    /**
     * 选择视频
     */
    public final void openVideoPicker() {
        // Gallery filter and recording both use 3 to 180 seconds; the choice returns to
        // onActivityResult under request code 100's sibling, 188.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())
                .setFilterVideoMaxSecond(180)
                .setFilterVideoMinSecond(3)
                .setRecordVideoMaxSecond(180)
                .setRecordVideoMinSecond(3)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    public void loadVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The duration key is a millisecond string; a null or non-numeric value makes parseInt
            // throw, which is caught, and duration keeps its old value.
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String format = TimeUtils.formatDate(duration, "mm:ss");
            timeTv.setText(format);
        } catch (Exception e) {
            LogUtils.logError("video", "获取视频时长失败：" + e);
        } finally {
            // Released in finally so the retriever is freed even when reading fails; a failure to
            // release is ignored.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 打开视频编辑
     */
    public final void openEditVideo(String path) {
        // Request code 100 routes the edited path back through onActivityResult, under the same
        // "intent_path" key.
        Intent editVideoIntent = new Intent(context, EditVideoActivity.class);
        editVideoIntent.putExtra("intent_path", path);
        startActivityForResult(editVideoIntent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //视频编辑选择
                case 100:
                    if (null != data) {
                        // After editing, duration is reread from the new file and a new cover is
                        // extracted; shortVideo and media keep their values from selection.
                        videoPath = data.getStringExtra("intent_path");
                        loadVideoDuration(videoPath);
                        extractCover();
                    }
                    break;
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                    onMediaSelected(selectList);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提取视频封面
     */
    public final void extractCover() {
        // For a missing file no cover is made and coverPath keeps its previous value.
        if (!new File(videoPath).exists()) {
            ToastUtils.showShortToast("您选择的视频不存在，请重新选择");
            return;
        }
        // Shown here and dismissed by either compression callback.
        showLoadingDialog("");
        Bitmap bitmap = FileUtils.getVideoThumbnail(videoPath);
        // The thumbnail lands in the thumbnail directory that onDestroy clears.
        String path = FileUtils.saveBitmapToThumbnailDir(context, bitmap);
        compressCover(path);
    }

    /**
     * 压缩封面
     */
    public final void compressCover(String path) {
        Luban.with(context)
                .load(path)
                .ignoreBy(100)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Keeps the extension from the last dot, for example "thumb.png" gives
                        // ".png"; a path with no dot gets ".jpg".
                        int lastIndexOf = filePath.lastIndexOf(".");
                        String fileType = lastIndexOf != -1 ? filePath.substring(lastIndexOf) : ".jpg";
                        return DateUtils.getCreateFileName("CMP_") + fileType;
                    }
                })
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String s, File file) {
                        dismissLoadingDialog();
                        // The compressed file becomes the cover to upload, and the preview and
                        // edit button appear only now.
                        coverPath = file.getPath();
                        convelay.setVisibility(View.VISIBLE);
                        editBtn.setVisibility(View.VISIBLE);
                        Glide.with(ReleaseVideoActivity.this)
                                .load(coverPath)
                                .apply(GlideUtils.getTimeRoundedOptions(3))
                                .into(conveIv);
                    }

                    @Override
                    public void onError(String s, Throwable e) {
                        // Clearing coverPath makes uploadFiles send the video alone.
                        coverPath = "";
                        dismissLoadingDialog();
                        if (null != e) {
                            LogUtils.logDetailed("", "视频文件封面获取失败:" + e.getMessage());
                        }
                    }
                }).launch();
    }

    /**
     * 去支付对应订单
     */
    public final void goToSubmitOrders(String info) {
        // Opens the order screen for the published video with price 0, then finishes so back does
        // not return to the form.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2); //悬赏订单
        bundle.putInt("category", 3); //视频
        bundle.putString("info_id", info); //视频id
        bundle.putDouble("price", 0);
        openActivityWithBundle(SubmitOrdersActivity.class, bundle);
        finish();
    }

    public final void showPublishDialog(String info) {
        // An empty id from publishing gives no reward choice, so the screen simply closes.
        if (TextUtils.isEmpty(info)) {
            finish();
            return;
        }
        PromptBoxDialog dialog = new PromptBoxDialog(context);
        dialog.setTitle("发布成功");
        dialog.setContent("是否开启悬赏？");
        dialog.setConfirmText("开启悬赏");
        dialog.setCancelText("直接上架");
        dialog.setConfirmTextColor(R.color.blue_color);
        dialog.setOnButtonClickListener(choice -> onPromptChoice(info, choice));
        dialog.show();
    }

    /**
     * Choice 0 finishes with a direct listing, choice 1 opens the reward order, and any other
     * value does nothing.
     */
    private void onPromptChoice(String info, int which) {
        // Debounced by the choice value rather than a view id.
        if (ClickDebouncer.isFastClick(which)) return;

        switch (which) {
            case 0:
                finish();
                break;
            case 1:
                goToSubmitOrders(info);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register call in initViewData.
        super.onDestroy();
        //解除订阅者
        EventBus.getDefault().unregister(this);

        // Clears the thumbnail directory holding the cover and deletes the video and save
        // directories.
        DataCleanManagerUtils.cleanDirectory(FileUtils.getThumbnailDir());
        DataCleanManagerUtils.deleteDirectory(VideoConfig.getVideoDir(getApplicationContext()));
        DataCleanManagerUtils.deleteDirectory(FileSavePath.getSaveDir());
    }
}
