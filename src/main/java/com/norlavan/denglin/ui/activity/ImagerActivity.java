/*
 * Shows one or more images in a swipeable banner and lets the user save the one in view to the
 * device gallery. initViewData reads the intent extras, builds beans and hands them to the banner.
 * onPageSelected keeps position on the visible page, so Save acts on it. Saving runs off the main
 * thread: downloadImage fetches through Glide, stores the file and reports back to HandlerImage
 * with message 2 or 10, which close the loading dialog and show a toast. The back button and a tap
 * on any image both close the screen.
 */
package com.norlavan.denglin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ImagerBean;
import com.norlavan.common.utils.FileUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.ImageAdapter;
import com.norlavan.denglin.view.NumIndicator;
import com.hjq.permissions.XXPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 图片页面 预览已经缩放查看
 */
public class ImagerActivity extends BaseActivity implements OnPageChangeListener {

    @BindView(R.id.imager_banner)
    Banner banner;
    @BindView(R.id.imager_numIndicator)
    NumIndicator mNumIndicator;
    /**
     * When non-empty, this becomes the first bean, ahead of every entry from paths.
     */
    private String path;
    private List<String> paths = new ArrayList<>();
    private List<ImagerBean> beans = new ArrayList<>();
    /**
     * Index into beans of the page in view, seeded from the "position" extra and updated by
     * onPageSelected. With both extras set, index 0 is path, so paths.get(0) is at 1.
     */
    private int position = 0;
    /**
     * Created on the main thread, so messages sent from the download thread are handled there.
     */
    private HandlerImage handler;
    private ImageAdapter adapter;

    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public int getLayoutId() {
        return R.layout.activity_imager;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.video_bg);
        path = getIntent().getStringExtra("path");
        paths = getIntent().getStringArrayListExtra("paths");
        position = getIntent().getIntExtra("position", 0);
        // Beans must be filled before setupBanner, which reads the list size for the indicator.
        loadImageBeans();
        setupBanner();
        handler = new HandlerImage();
    }

    public void setStatusBarColor(int color) {
        UltimateBarX.statusBar(this)
                .fitWindow(true)
                .light(false)
                .colorRes(color)
                .apply();
    }

    /**
     * Copies the file at path into the Pictures folder of external storage as fileName, then
     * registers the copy with the gallery. It runs on the download thread; an IOException goes
     * back to downloadImage, which reports failure.
     */
    public void saveGifToGallery(String path, String fileName) throws IOException {
        File appDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir, fileName);
        if (new File(path).exists()) {
            try (InputStream in = new FileInputStream(path);
                 FileOutputStream out = new FileOutputStream(file.getPath())) {
                byte[] buf = new byte[1444];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
        }
        insertImageToGallery(file);//刷新相册
    }

    /**
     * 保存照片
     */
    private void saveImage(String url) {
        LogUtils.logError("com", url);
        // Only addresses starting with "http" are saved; anything else returns with no dialog and
        // no toast.
        if (!url.startsWith("http")) {
            return;
        }
        showLoadingDialog("正在保存图片...");
        // Glide's submit().get() blocks, so the download must stay off the main thread.
        new Thread(() -> downloadImage(url)).start();
    }


    /**
     * GIFs are fetched as a file and copied byte for byte, so every frame is kept; other images
     * are decoded to a Bitmap for FileUtils. Any exception, including one from get(), ends in
     * message 10.
     */
    private void downloadImage(String url) {
        try {
            String extension = FileUtils.getFileExtension(url); // 获取文件扩展名
            if (TextUtils.isEmpty(extension)) {
                extension = "png"; // 默认扩展名
            }
            LogUtils.logError("com", "fmp:" + extension);
            // Example: an empty extension gives "<uuid>.png". Only the GIF branch uses this name.
            String fileName = UUID.randomUUID().toString() + "." + extension; // 使用UUID生成唯一文件名
            if (extension.toLowerCase().equals("gif")) {
                File file = Glide.with(this).downloadOnly().load(url).submit().get();
                saveGifToGallery(file.getPath(), fileName);
            } else {
                Bitmap bitmap = Glide.with(this).asBitmap().load(url).submit().get();
                FileUtils.saveImageToGallery(context, bitmap);
            }
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } catch (Exception e) {
            LogUtils.logDetailed("com", "图片下载失败:" + e.getMessage());
            handler.sendEmptyMessage(10);
        }
    }


    /**
     * The banner starts at position without animation, follows this activity's lifecycle and
     * reports page changes here; the counter is attached only for two or more images.
     */
    private void setupBanner() {
        adapter = new ImageAdapter(beans, context);
        banner.setAdapter(adapter)
                .addBannerLifecycleObserver(this)
                .setCurrentItem(position, false)
                .addOnPageChangeListener(this);//添加滚动监听
        if (beans.size() > 1) {
            banner.setIndicator(mNumIndicator, false);
        }
        adapter.setClickListener(this::onBannerItemClick);
    }

    private void onBannerItemClick(View view, ImagerBean bean, int position) {
        finish();
    }


    /**
     * Clears first so repeated calls do not duplicate entries. Example: path "a" with paths
     * ["b","c"] gives a, b, c.
     */
    private void loadImageBeans() {
        beans.clear();
        if (!TextUtils.isEmpty(path)) {
            beans.add(new ImagerBean(path));
        }
        if (paths != null) {
            for (String str : paths) {
                beans.add(new ImagerBean(str));
            }
        }
    }

    /**
     * Inserts the file into MediaStore, then broadcasts a scan of its Uri. A null file is skipped;
     * a FileNotFoundException is only logged, and the caller still sends message 2.
     */
    protected void insertImageToGallery(File file) {
        if (file == null) {
            return;
        }
        try {
            LogUtils.logError("com", "path:" + file.getPath());
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getPath(), file.getName(), null);
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            LogUtils.logDetailed("com", "e:" + e.getMessage());
        }
    }


    @OnClick({R.id.common_map_back, R.id.common_map_save})
    public void onClick(View v) {
        if (ClickDebouncer.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_map_back:
                finish();
                break;
            case R.id.common_map_save:
                // An empty list, or a position past its end, makes Save do nothing.
                if (beans.size() <= position) {
                    break;
                }
                ImagerBean imagerBean = beans.get(position);
                if (XXPermissions.isGranted(context, permissions)) {
                    saveImage(imagerBean.getPath());
                } else {
                    // granting alone does not start the save
                    XXPermissions.with(this).permission(permissions).request((granted, all) -> {
                    });
                }
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * Runs on the main thread; messages 2 and 10 close the loading dialog at once, then toast
     * success or failure.
     */
    private class HandlerImage extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    setupBanner();
                    break;
                case 2:
                    dismissLoadingDelayed(0L);
                    ToastUtils.showShortToast("图片已保存到相册");
                    break;
                case 10:
                    dismissLoadingDelayed(0L);
                    ToastUtils.showShortToast("图片保存失败");
                    break;
            }
        }
    }


}
