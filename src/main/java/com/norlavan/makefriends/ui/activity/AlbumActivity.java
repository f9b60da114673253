/*
 * Shows a member's photo album as a four-column grid, paged from "dating/photo/list", and lets the
 * user upload new photos and delete selected ones. Uploading runs from the title-bar icon through
 * the picker (request code 188), then onActivityResult, uploadFiles to "file/upload", addPhotos to
 * "dating/photo/add", and finally a reload of page 1. Deleting starts with a long press that
 * enters multi-select mode and shows the action card; deleteSelected posts the chosen ids to
 * "dating/photo/remove", then page 1 reloads. pageNum is shared by refresh, load-more and every
 * success callback, and onListLoaded replaces the list and leaves select mode only when it is 1.
 */
package com.norlavan.makefriends.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.bean.AlbumBean;
import com.norlavan.makefriends.ui.adapter.AlbumAdapter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

public class AlbumActivity extends BaseActivity {
    @BindView(275)
    public TitleBar mTitleBar;
    @BindView(47)
    public SwipeRefreshLayout refresh;
    @BindView(46)
    public RecyclerView recyclerView;
    /**
     * Built over photoList, so adapter positions index photoList directly in the click handlers.
     */
    public AlbumAdapter adapter;
    /**
     * Card holding the cancel, select-all and delete buttons; shown only while multi-select mode
     * is on.
     */
    @BindView(45)
    public CardView mBtnLay;
    @BindView(42)
    public TextView btnAllTv;
    /**
     * Read from the "is_upload_imager" extra; decides whether the title bar's upload icon is
     * shown.
     */
    public boolean isUpload = false;
    /**
     * True while photos are being picked for deletion; plain item taps are ignored while it is
     * set.
     */
    public boolean isMultiSelect = false;
    /**
     * Drives the select-all button label: "反选" when every photo is selected, "全选" otherwise.
     */
    public boolean isAllSelected = false;
    public String nickname;
    /**
     * Defaults to 0 when the extra is absent, and is only sent to the server when greater than 0.
     */
    public long memberId;
    /**
     * Photo beans for the grid; each bean carries its own select flag.
     */
    public List<AlbumBean> photoList = new ArrayList<>();
    /**
     * One-based page index: load-more increments it, refresh/add/delete reset it to 1, and a
     * failed load-more rolls it back.
     */
    public int pageNum = 1;
    /**
     * A response shorter than this many items is taken as the last page.
     */
    public int pageSize = 50;
    /**
     * Reused across requests, so each load overwrites pageNum and pageSize, and a memberId put
     * once stays in the map.
     */
    public Map<String, Object> params = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_album;
    }

    /**
     * Reads the intent extras, configures the title bar and the grid adapter, then requests the
     * first page; the adapter must be attached before loadPhotos returns data into it.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        isUpload = getIntent().getBooleanExtra("is_upload_imager", false);
        memberId = getIntent().getLongExtra("member_id", 0);
        nickname = getIntent().getStringExtra("nickname");
        // The default title is kept when no nickname is passed.
        if (!TextUtils.isEmpty(nickname)) {
            mTitleBar.setTitle(nickname + "的相册");
        }
        mTitleBar.bindActivity(this);
        mTitleBar.setRightIconVisible(isUpload);
        mTitleBar.setRightIconClickListener(v -> onTitleRightClick(v));
        adapter = new AlbumAdapter(photoList);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(layoutManager);
        // Four columns with 2dp gaps, including gaps along the outer edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dpToPx(2.0F), true));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, v, p) -> onItemClick(quickAdapter, v, p));
        adapter.setOnItemLongClickListener((quickAdapter, v, p) -> onItemLongClick(quickAdapter, v, p));
        // Registers the select toggle as a clickable child so taps on it reach onItemChildClick
        // instead of onItemClick.
        adapter.addChildClickViewIds(R.id.item_ablum_select);
        adapter.setOnItemChildClickListener((quickAdapter, v, p) -> onItemChildClick(quickAdapter, v, p));
        EmptyLayout emptyLayout = new EmptyLayout(mContext);
        emptyLayout.setEmptyText("您还未上传照片");
        adapter.setEmptyView(emptyLayout);

        refresh.setOnRefreshListener(() -> onRefreshData());
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Automatic load-more is disabled when the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> onLoadMore());

        // 加载数据
        loadPhotos();
    }

    /**
     * Handles the three action-card buttons: cancel leaves multi-select, select-all toggles every
     * photo, and delete sends the selected ids.
     */
    @OnClick({43, 42, 44})
    public void onClick(View view) {
        // The fast-click check here is keyed by view id, while the item handlers key it by adapter
        // position.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.ablum_btn_cancel) {
            // Hides the card and the select toggles; each bean's select flag keeps its current
            // value.
            isMultiSelect = false;
            adapter.setSelectMode(false);
            mBtnLay.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ablum_btn_all) {
            // Flips the shared flag and writes it to every bean, then rebinds the whole grid so
            // each toggle redraws.
            isAllSelected = !isAllSelected;
            for (int i = 0; i < photoList.size(); i++) {
                AlbumBean bean = photoList.get(i);
                bean.setSelect(isAllSelected);
            }
            adapter.notifyDataSetChanged();
            btnAllTv.setText(isAllSelected ? "反选" : "全选");
        } else if (view.getId() == R.id.ablum_btn_delete) {
            deleteSelected();
        }
    }

    /**
     * Sets isAllSelected only if every photo is selected and stops at the first unselected one;
     * with 3 photos and 2 selected, it ends false. On an empty list the loop never runs and the
     * previous value stays.
     */
    public final void updateSelectAllState() {
        for (int i = 0; i < photoList.size(); i++) {
            AlbumBean bean = photoList.get(i);
            if (bean.isSelect()) {
                isAllSelected = true;
            } else {
                isAllSelected = false;
                break;
            }
        }
        btnAllTv.setText(isAllSelected ? "反选" : "全选");
    }

    private void onTitleRightClick(View v) {
        openGallery3();
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View v, int p) {
        if (ClickDebouncer.isFastClick(p)) {
            return;
        }
        // In multi-select mode a tap does nothing; selection changes go through the child toggle.
        if (isMultiSelect) {
            return;
        }
        AlbumBean item = (AlbumBean) quickAdapter.getItem(p);
        // Opens the image viewer through an implicit action, passing the photo URL as "path".
        Intent intent = new Intent("com.norlavan.denglin.IMAGER");
        intent.putExtra("path", item.getPhotoUrl());
        startActivity(intent);
    }


    /**
     * A long press enters multi-select mode if needed and selects the pressed photo; returning
     * true consumes the event so no click follows.
     */
    private boolean onItemLongClick(BaseQuickAdapter quickAdapter, View v, int p) {
        if (!isMultiSelect) {
            isMultiSelect = true;
            adapter.setSelectMode(true);
            mBtnLay.setVisibility(View.VISIBLE);
        }
        photoList.get(p).setSelect(true);
        // The "select" payload lets the adapter rebind only the toggle rather than the whole cell.
        adapter.notifyItemChanged(p, "select");
        updateSelectAllState();
        return true;
    }

    private void onItemChildClick(BaseQuickAdapter quickAdapter, View v, int p) {
        if (ClickDebouncer.isFastClick(p)) {
            return;
        }
        AlbumBean item = (AlbumBean) quickAdapter.getItem(p);
        // Flips the flag of the tapped photo, reading its current state through the adapter.
        photoList.get(p).setSelect(!item.isSelect());
        adapter.notifyItemChanged(p, "select");
        updateSelectAllState();
    }

    private void onRefreshData() {
        // Re-enables load-more, which loadMoreEnd may have switched off on an earlier short page,
        // before reloading from page 1.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadPhotos();
    }

    private void onLoadMore() {
        // The page number advances before the request; onListError steps it back if the request
        // fails.
        pageNum++;
        loadPhotos();
    }

    /**
     * Saves uploaded URLs to the album as one comma-joined field, e.g. ["a","b"] becomes "a,b"; on
     * success the list reloads and onListLoaded dismisses the loading dialog.
     */
    public final void addPhotos(final List<String> photos) {
        RxHttp.postForm("dating/photo/add")
                .setTag(mRequestTag)
                .add("photoUrl", joinWithSeparator(photos, ","))
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe((s) -> onAddSuccess(s), (e) -> onAddError(e));
    }

    /**
     * Requests the current page with pageNum and pageSize, plus memberId when viewing another
     * member, and routes the result to onListLoaded or onListError on the main thread.
     */
    public final void loadPhotos() {
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        if (memberId > 0) {
            params.put("memberId", memberId);
        }
        RxHttp.get("dating/photo/list")
                .setTag(mRequestTag)
                .addAll(params)
                .asList(AlbumBean.class)
                .to(RxLife.toMain(this))
                .subscribe((list) -> onListLoaded(list), (e) -> onListError(e));
    }

    /**
     * Sends one comma-separated id string for all selected photos; the loading dialog stays until
     * the reload finishes or the delete fails.
     */
    public final void deletePhotos(String id) {
        showLoading("");
        RxHttp.postForm("dating/photo/remove")
                .setTag(mRequestTag)
                .add("id", id)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe((s) -> onDeleteSuccess(s), (e) -> onDeleteError(e));
    }

    /**
     * With ids 5 and 9 selected the buffer becomes "5,9,", and dropping the last character gives
     * "5,9". When nothing is selected no request is sent.
     */
    public final void deleteSelected() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < photoList.size(); i++) {
            AlbumBean bean = photoList.get(i);
            if (bean.isSelect()) {
                buffer.append(bean.getId());
                buffer.append(",");
            }
        }
        if (buffer.length() > 0) {
            deletePhotos(buffer.deleteCharAt(buffer.length() - 1).toString());
        }
    }

    /**
     * Uploads all picked files in one request under module 131; the server's reply is parsed as a
     * list of URL strings.
     */
    public final void uploadFiles(List<File> files) {
        showLoading("");
        RxHttp.postForm("file/upload")
                .setTag(mRequestTag)
                .add("module", 131)
                .addFiles("files", files)
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe((paths) -> onUploadSuccess(paths), (e) -> onUploadError(e));
    }

    /**
     * Only a non-empty URL list moves on to addPhotos.
     */
    private void onUploadSuccess(List<String> paths) throws Throwable {
        if (paths != null && paths.size() > 0) {
            addPhotos(paths);
        }
    }

    private void onUploadError(Throwable throwable) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Reloads from page 1 so the new photos appear; the upload's loading dialog is dismissed in
     * onListLoaded.
     */
    private void onAddSuccess(String s) throws Throwable {
        // 添加成功后，刷新列表
        pageNum = 1;
        loadPhotos();
    }

    private void onAddError(Throwable throwable) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Stops both the dialog and the pull-to-refresh spinner. Page 1 replaces the data and leaves
     * multi-select mode, and later pages append. A full page such as 50 items keeps load-more
     * open, while a short one such as 12 items ends it.
     */
    private void onListLoaded(List<AlbumBean> list) throws Throwable {
        dismissLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }

        if (pageNum == 1) {
            isMultiSelect = false;
            adapter.setSelectMode(false);
            mBtnLay.setVisibility(View.GONE);
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }

        if (list.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onListError(Throwable throwable) throws Throwable {
        dismissLoading();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Stepping pageNum back means the next load-more retries the same page; a failed page 1
        // needs no rollback.
        if (pageNum > 1) {
            pageNum--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(throwable);
    }

    private void onDeleteSuccess(String s) throws Throwable {
        pageNum = 1;
        loadPhotos();
    }

    private void onDeleteError(Throwable throwable) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Returns "" for a null or empty list; otherwise it appends a separator after each item and
     * removes one trailing character, so ["x","y"] becomes "x,y,", then "x,y". Removing a single
     * character matches only a one-character separator such as the "," used here.
     */
    public final String joinWithSeparator(List<String> list, String separator) {
        if (list == null || list.size() < 1) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            stringBuffer.append(iterator.next());
            stringBuffer.append(separator);
        }
        StringBuffer so = stringBuffer.length() > 0 ? stringBuffer.deleteCharAt(stringBuffer.length() - 1) : stringBuffer;
        return so.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code passed to forResult in openGallery3.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
            List<File> files = new ArrayList<>();
            for (LocalMedia media : result) {
                String path = media.getRealPath();
                // The compressed copy is uploaded when the picker produced one; otherwise the
                // original path is used.
                if (media.isCompressed()) {
                    path = media.getCompressPath();
                }
                File file = new File(path);
                // Paths with no file on disk are skipped, and if none remain, no upload is sent.
                if (file.exists()) {
                    files.add(file);
                }
            }
            if (files.size() > 0) {
                // 上传文件
                uploadFiles(files);
            }
        }
    }

    /** 图片组件 */
    public final void openGallery3() {
        // Opens the picker for images only, in multiple-select mode with at most 6 picks,
        // compressing them and loading thumbnails with Glide.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.MULTIPLE)// 多选模式
                .setMaxSelectNum(6)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }
}
