/*
 * Runs a screen for writing a titled rich-text post, which can be new, resumed from a locally
 * stored draft, or fetched from the server for editing when an advertId is passed. Listeners on
 * the title field and the rich editor keep the release button enabled only when there is a title
 * and the body renders to visible text. Saving and releasing both pull image sources out of the
 * HTML, upload the ones that exist as files, swap the returned strings into the HTML, and then
 * either write a local draft or post an add or update form. After an add, the group-admin flag
 * fetched earlier chooses between a reward prompt and the order-submit screen, while an update
 * simply finishes. On destroy the screen hides the keyboard and clears the temp directory.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ProfitSharingDetailsBean;
import com.norlavan.common.bean.ReleaseImagerBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.OrganizationDynamicsEvent;
import com.norlavan.denglin.event.ProfitSharingEvent;
import com.norlavan.denglin.ui.adapter.FontSizeAdapter;
import com.norlavan.denglin.utils.KeyBoardUtils;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.denglin.view.RichEditor;
import com.norlavan.im.db.DBDraftUtlis;
import com.norlavan.im.db.item.DBDraftItem;
import com.norlavan.im.service.IMClientManager;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class ReleaseProfitSharingActivity extends BaseActivity {

    /**
     * Request code for the image picker, checked in onActivityResult to tell its result apart from
     * other results.
     */
    private static final int REQUEST_CODE_CHOOSE = 0x00bc;

    @BindView(R.id.title_release)
    public TextView releaseBtn;
    @BindView(R.id.button_image)
    public ImageView txtPublish;
    @BindView(R.id.rich_text_heading)
    public EditText headingEd;

    /**
     * 富文本编辑区域
     */
    @BindView(R.id.rich_Editor)
    public RichEditor mRichEditor;

    @BindView(R.id.button_bold)
    public ImageView buttonBold;
    @BindView(R.id.button_underline)
    public ImageView buttonUnderline;
    @BindView(R.id.button_list_ul)
    public ImageView buttonListUl;
    @BindView(R.id.button_list_ol)
    public ImageView buttonListOl;
    @BindView(R.id.button_font_size)
    public TextView buttonFontSize;
    @BindView(R.id.rich_font_size_list)
    public RecyclerView recyclerView;

    /**
     * Filled by onClick just before a save or release and read later by the upload, draft and form
     * callbacks, so they hold the values captured at the moment of that click.
     */
    public String title, contentHtml, coverImage;
    public List<String> imagePaths = new ArrayList<>();
    public Map<String, String> maps = new HashMap<>();
    /**
     * Form fields for the add and update requests, sent as a whole with addAll; entries stay in
     * the map between calls.
     */
    public Map<String, Object> infoMap = new HashMap<>();
    public String orgId;
    //客户端本地生成的草稿id,用于标识唯一的一个草稿
    public String draftId;
    /**
     * Zero, the getLongExtra default, means a new post: release then calls addAdvert. A positive
     * id loads that post, and release then calls updateAdvert.
     */
    public long advertId;
    //群组里是否是群主
    public boolean isGroupAdmin;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_profit_shar;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        Window window = getWindow();
        // Colours the status bar with the title background and asks for dark status icons, which
        // suit a light bar.
        window.setStatusBarColor(getResources().getColor(com.norlavan.common.R.color.c_title_bg));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // orgId is read before loadGroupMaster, which needs it. A draft may later replace orgId
        // and reload the group master.
        orgId = getIntent().getStringExtra("org_id");
        draftId = getIntent().getStringExtra("draftId");
        advertId = getIntent().getLongExtra("advertId",0);
        //加载群主信息
        loadGroupMaster();
        initEditor();
        loadDraft();
        // Only an existing post, with a positive id, is fetched from the server.
        if(advertId > 0){
            loadAdvertInfo();
        }
    }

    //加载广告详情
    public final void loadAdvertInfo() {
        showLoading("");
        // Fetches the post by id and fills the title and the editor. The loading indicator is
        // hidden on both success and failure.
        RxHttp.get("/profit/advert/info/" + advertId)
                .setTag(requestTag)
                .asClass(ProfitSharingDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                            hideLoading();
                            if(null != bean){
                                headingEd.setText(bean.getTitle());
                                mRichEditor.setHtml(bean.getContent());
                                // Html.fromHtml strips the markup, so a body made only of tags
                                // with no characters counts as empty and keeps release disabled.
                                // The title is not checked at this point.
                                if (TextUtils.isEmpty(Html.fromHtml(bean.getContent()))) {
                                    releaseBtn.setSelected(false);
                                    releaseBtn.setEnabled(false);
                                } else {
                                    releaseBtn.setSelected(true);
                                    releaseBtn.setEnabled(true);
                                }
                            }
                        },
                        throwable -> {
                            hideLoading();
                            HttpExceptionUtils.handleException(throwable);
                        });

    }

    //加载草稿信息
    public final void loadDraft(){
        // With no draftId nothing is read. Otherwise the draft is read on the io scheduler and
        // applied on the main thread.
        if (!TextUtils.isEmpty(draftId)) {
            DBDraftUtlis.getInstance().getDraft(draftId)
                    .subscribeOn(Schedulers.io())
                    .to(RxLife.toMain(this))
                    .subscribe(draftBean -> {
                        // The draft's conId becomes the group id, and the master lookup is run
                        // again so isGroupAdmin matches the draft's group.
                        orgId = draftBean.conId;
                        loadGroupMaster();
                        headingEd.setText(draftBean.title);
                        mRichEditor.setHtml(draftBean.content);

                        if (TextUtils.isEmpty(Html.fromHtml(draftBean.content))) {
                            releaseBtn.setSelected(false);
                            releaseBtn.setEnabled(false);
                        } else {
                            releaseBtn.setSelected(true);
                            releaseBtn.setEnabled(true);
                        }
                    });
        }
    }

    //加载群主信息
    public final void loadGroupMaster(){
        // Without a group id no request is made, and isGroupAdmin keeps its current value, false
        // by default.
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        RxHttp.get("group/master")
                .setTag(requestTag)
                .add("groupId", orgId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        masterId->{
                        // The flag is true only when the returned master id is the logged-in user.
                        // On failure the error is only logged and the flag is left unchanged.
                        isGroupAdmin = IMClientManager.getInstance().isCurrentUser(masterId);},
                        throwable -> LogUtils.logDetailed("ReleaseProfitSharingActivity", throwable.getMessage()));
    }

    /**
     * Picks the compressed file path when the picker compressed the image, otherwise the real
     * path, and wraps it for insertion into the editor.
     */
    public final ReleaseImagerBean toReleaseImage(LocalMedia localMedia) {
        String compressPath, localPath = localMedia.getRealPath();
        if (localMedia.isCompressed()) {
            compressPath = localMedia.getCompressPath();
        } else {
            compressPath = localPath;
        }
        ReleaseImagerBean releaseImagerBean = new ReleaseImagerBean(compressPath);
        return releaseImagerBean;
    }

    /**
     * 初始化编辑器
     */
    public final void initEditor() {
        // Applies the default size index first, so the size button and the editor start at "3".
        applyFontSize();
        //设置编辑区字体颜色
        mRichEditor.setEditorFontColor(getResources().getColor(R.color.c_title_2));
        //设置编辑区背景色
        mRichEditor.setEditorBackgroundColor(Color.WHITE);
        //设置编辑器padding

        mRichEditor.setPadding(10, 10, 10, 10);

        // contentType chooses the placeholder text; with its initial value of 0 the general
        // writing prompt is shown.
        if (contentType == 1) {
            mRichEditor.setPlaceholder("请输入通知内容~~~");
        } else {
            mRichEditor.setPlaceholder("请开始你的创作！~");
        }
        //编辑页正文输入监听
        mRichEditor.setOnTextChangeListener(text -> onContentChanged(text));

        // Re-checks the release button whenever the title changes. A body that is empty or renders
        // to no text disables it; otherwise it follows whether the title is non-empty. This check
        // does not trim, unlike onContentChanged, so a title of only spaces enables the button
        // here.
        headingEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String contentHtml = mRichEditor.getHtml();
                if (TextUtils.isEmpty(contentHtml)) {
                    releaseBtn.setSelected(false);
                    releaseBtn.setEnabled(false);
                    return;
                }

                if (TextUtils.isEmpty(Html.fromHtml(contentHtml))) {
                    releaseBtn.setSelected(false);
                    releaseBtn.setEnabled(false);
                    return;
                }
                releaseBtn.setSelected(true);
                releaseBtn.setEnabled(true);

                if (TextUtils.isEmpty(s.toString())) {
                    releaseBtn.setSelected(false);
                    releaseBtn.setEnabled(false);
                } else {
                    releaseBtn.setSelected(true);
                    releaseBtn.setEnabled(true);
                }
            }
        });

        // Keeps the toolbar icons in line with the styles at the cursor. The names of the reported
        // types are collected, and each button shows its highlighted icon only while its style is
        // in that list.
        mRichEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChanged(String text, List<RichEditor.Type> types) {

                // 根据选择样式改变图标样式
                List<String> typename = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    typename.add(types.get(i).name());
                }

                if (typename.contains("BOLD")) {
                    buttonBold.setImageResource(R.mipmap.bold_);
                } else {
                    buttonBold.setImageResource(R.mipmap.bold);
                }

                if (typename.contains("UNDERLINE")) {
                    buttonUnderline.setImageResource(R.mipmap.underline_);
                } else {
                    buttonUnderline.setImageResource(R.mipmap.underline);
                }

                // The two list styles exclude each other, so turning on the highlighted icon for
                // one list type also resets the other list icon to plain.
                if (typename.contains("ORDEREDLIST")) {
                    buttonListUl.setImageResource(R.mipmap.list_ul);
                    buttonListOl.setImageResource(R.mipmap.list_ol_);
                } else {
                    buttonListOl.setImageResource(R.mipmap.list_ol);
                }

                if (typename.contains("UNORDEREDLIST")) {
                    buttonListOl.setImageResource(R.mipmap.list_ol);
                    buttonListUl.setImageResource(R.mipmap.list_ul_);
                } else {
                    buttonListUl.setImageResource(R.mipmap.list_ul);
                }
            }
        });

        // Font size picker laid out as a 7-column grid, which fits the seven sizes in one row. A
        // tap stores the index, highlights that item, hides the grid and applies the size.
        FontSizeAdapter fontSizeAdapter = new FontSizeAdapter(Arrays.asList(fontSizes));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));
        recyclerView.setAdapter(fontSizeAdapter);
        fontSizeAdapter.setOnItemClickListener((adapter, view, position) -> {
            fontSizeIndex = position;
            fontSizeAdapter.setSelectedPosition(position);
            recyclerView.setVisibility(View.GONE);
            applyFontSize();
        });
        // Highlights the item for the current default index so the picker opens showing the size
        // already in use.
        fontSizeAdapter.setSelectedPosition(fontSizeIndex);
    }

    /**
     * 正文输入变化，按钮状态修改
     */
    private void onContentChanged(String text) {
        LogUtils.logDetailed("富文本文字变动",text);
        // When the body becomes empty, the chosen size is applied again to the cleared editor.
        if (TextUtils.isEmpty(text)) {
            applyFontSize();
        }

        // A title that is empty after trimming disables release before the body is looked at at
        // all.
        if (TextUtils.isEmpty(headingEd.getText().toString().trim())) {
            releaseBtn.setSelected(false);
            releaseBtn.setEnabled(false);
            return;
        }

        if (TextUtils.isEmpty(text)) {
            releaseBtn.setSelected(false);
            releaseBtn.setEnabled(false);
        } else {
            // Text that is non-empty but renders to nothing, which means markup only, still counts
            // as no content.
            if (TextUtils.isEmpty(Html.fromHtml(text))) {
                releaseBtn.setSelected(false);
                releaseBtn.setEnabled(false);
            } else {
                releaseBtn.setSelected(true);
                releaseBtn.setEnabled(true);
            }
        }
    }

    /**
     * 收起编辑面板
     */
    public final void hideEditorPanels() {
        // Clears editor focus, calls KeyBoardUtils.showKeyboard on the title field and hides the
        // font grid before a style command runs.
        mRichEditor.clearFocusEditor();
        KeyBoardUtils.showKeyboard(headingEd, mContext);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Values are parsed with Integer.valueOf in applyFontSize, so each entry must be numeric, and
     * fontSizeIndex must stay within 0 to 6.
     */
    public String[] fontSizes = {"1", "2", "3", "4", "5", "6", "7"};
    public int fontSizeIndex = 2;

    public final void applyFontSize() {
        // For example, index 2 gives "3", which is shown on the size button and passed to
        // setFontSize(3).
        String fontSize = fontSizes[fontSizeIndex];
        buttonFontSize.setText(fontSize);
        mRichEditor.setFontSize(Integer.valueOf(fontSize));
    }

    public int contentType = 0;

    @OnClick({R.id.title_back, R.id.button_bold,
            R.id.button_underline, R.id.button_list_ul,
            R.id.button_list_ol, R.id.button_rich_undo,
            R.id.button_rich_do, R.id.button_font_size, R.id.button_image,
            R.id.title_release, R.id.title_save})
    public void onClick(View view) {
        // Taps reported as too fast by ClickDebouncer for the same view id are dropped, which
        // keeps a double tap from saving or publishing twice.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.button_rich_do://反撤销
                mRichEditor.redo();
                recyclerView.setVisibility(View.GONE);
                break;
            case R.id.button_rich_undo://撤销
                mRichEditor.undo();
                recyclerView.setVisibility(View.GONE);
                break;
            case R.id.button_bold://加粗
                hideEditorPanels();
                mRichEditor.setBold();
                break;
            case R.id.button_underline://下划线
                hideEditorPanels();
                mRichEditor.setUnderline();
                break;
            case R.id.button_list_ul://无序列表
                hideEditorPanels();
                mRichEditor.setBullets();
                break;
            case R.id.button_list_ol://有序列表
                hideEditorPanels();
                mRichEditor.setNumbers();
                break;
            case R.id.button_image://插入图片
                SystemUtils.hideKeyboard(ReleaseProfitSharingActivity.this);
                openImagePicker();
                recyclerView.setVisibility(View.GONE);
                break;
            case R.id.button_font_size://字体大小
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.title_save://留草稿
                // An id is generated only when none exists and is kept in the field, so later
                // saves from this screen reuse it. It is assigned before the title check, so it is
                // set even if the save is then refused.
                if (TextUtils.isEmpty(draftId)) {
                    draftId = SystemUtils.generateId();
                }
                title = headingEd.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showShortToast("标题必须输入才能保存");
                    return;
                }
                contentHtml = mRichEditor.getHtml();
                //提取文章中的图片地址
                imagePaths.clear();
                // When the HTML contains image sources, the draft is saved from the upload
                // callback once the sources are replaced. Otherwise it is saved straight away.
                imagePaths.addAll(Utils.getRelativeImageSrcs(contentHtml));
                if(imagePaths.size() > 0){
                    uploadImages(true);
                }else{
                    saveDraft();
                }
                break;
            case R.id.title_release://发布
                contentHtml = mRichEditor.getHtml();
                title = headingEd.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    // The title field's hint text is used as the toast for a missing title.
                    ToastUtils.showShortToast(headingEd.getHint().toString());
                    return;
                }else if (TextUtils.isEmpty(contentHtml)) {
                    ToastUtils.showShortToast("请输入文章内容~~~");
                    return;
                }
                //提取文章中的图片地址
                imagePaths.clear();
                imagePaths.addAll(Utils.getRelativeImageSrcs(contentHtml));
                // With images, uploadImages(false) continues to add or update after the upload.
                // Without images, the loading indicator is shown and the request is sent directly.
                if(imagePaths.size() > 0){
                    uploadImages(false);
                }else{
                    showLoading("");
                    if(advertId == 0){
                        addAdvert();
                    }else{
                        updateAdvert();
                    }
                }
                break;
        }
    }

    public final void updateAdvert() {
        // The update form carries the post id, title and HTML. "pic" is added only when
        // Utils.getFirstImageSrc finds an image in the content.
        infoMap.put("id",advertId);//文章id
        infoMap.put("title", title);
        infoMap.put("content", contentHtml);
        coverImage = Utils.getFirstImageSrc(contentHtml);
        if(!TextUtils.isEmpty(coverImage) ){
            infoMap.put("pic", coverImage);
        }
        // On success onPublishSuccess removes the draft and closes the screen. On error the
        // exception is handled and the loading indicator hidden.
        RxHttp.postForm("profit/advert/update")
                .addAll(infoMap)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        s-> onPublishSuccess(s),
                        throwable -> onUpdateAdvertError(throwable));
    }

    private void onUpdateAdvertError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        hideLoading();
    }

    /**
     * Keeps only non-empty paths that exist as files and rewrites imagePaths to that same list, so
     * its index i matches the i-th uploaded file. Example: ["a", "", "b"] where b does not exist
     * gives files [a] and imagePaths [a].
     */
    public final void uploadImages(boolean isdraft) {
        List<File> files = new ArrayList<>();
        List<String> uploadPaths = new ArrayList<>();
        for (String path : imagePaths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            if (file.exists()) {
                files.add(file);
                uploadPaths.add(path);
            }
        }
        imagePaths.clear();
        imagePaths.addAll(uploadPaths);
        // Sends the files as a multipart form under "files" with a "module" field and reads back a
        // list of strings, expected in the same order as the files.
        RxHttp.postForm("file/upload")
                .add("module", 41)
                .addFiles("files",files)
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        list->onImagesUploaded(isdraft,list),
                        throwable ->onUploadError(throwable));
    }

    private void onUploadError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        hideLoading();
    }

    private void onImagesUploaded(boolean isdraft, List list) throws Throwable {
        // Replaces the i-th local path in the HTML with the i-th returned string, but only while i
        // is within the returned list. Example: two paths and one result replace only the first.
        // An empty or null result leaves the HTML unchanged, and the flow still continues.
        if(null != list && list.size() > 0){
            for (int i=0;i<imagePaths.size();i++){
                if(i < list.size()){
                    contentHtml = contentHtml.replace(imagePaths.get(i), (String) list.get(i));
                }
            }
        }
        // Continues the action that started the upload: a draft save, an add or an update.
        if (isdraft) {
            saveDraft();
        }else{
            if(advertId == 0){
                addAdvert();
            }else{
                updateAdvert();
            }
        }
    }

    public final void addAdvert() {
        // groupId is added only when the post belongs to a group. sourceType is always sent as 1
        // for a new post.
        if(!TextUtils.isEmpty(orgId)){
            infoMap.put("groupId",orgId);//群id
        }
        infoMap.put("title", title);
        infoMap.put("content", contentHtml);
        infoMap.put("sourceType", 1);
        // The first image in the final HTML, after upload replacement, becomes the cover sent as
        // "pic".
        coverImage = Utils.getFirstImageSrc(contentHtml);
        if(!TextUtils.isEmpty(coverImage) ){
            infoMap.put("pic", coverImage);
        }
        RxHttp.postForm("profit/advert/add")
                .addAll(infoMap)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        s-> onAdvertAdded(s),
                        throwable -> onAddAdvertError(throwable));
    }

    private void onAddAdvertError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        hideLoading();
    }

    private void onAdvertAdded(String returnId) throws Throwable {
        // After a new post is created, any draft it came from is deleted, and group listeners are
        // told through OrganizationDynamicsEvent. The returned id is then passed on for the next
        // step.
        if (!TextUtils.isEmpty(draftId)) {
            DBDraftUtlis.getInstance().deleteDraft(draftId);
        }
        if(!TextUtils.isEmpty(orgId)){
            EventBus.getDefault().post(new OrganizationDynamicsEvent(orgId));
        }
        hideLoading();
        navigateAfterPublish(returnId);
    }

    /**
     * Handles a successful update: the draft is deleted, a ProfitSharingEvent with arguments 1 and
     * 0 is posted, and the screen closes.
     */
    private void onPublishSuccess(String returnId) throws Throwable {
        if(!TextUtils.isEmpty(draftId)){
            DBDraftUtlis.getInstance().deleteDraft(draftId);
        }
        hideLoading();
        ToastUtils.showShortToast("发布成功");
        EventBus.getDefault().post(new ProfitSharingEvent(1,0));
        finish();
    }

    public final void saveDraft() {
        // Stores the draft with the first image as its cover, the current time and the group id,
        // then posts a ProfitSharingEvent with arguments 6 and 0. The screen stays open after
        // saving.
        coverImage = Utils.getFirstImageSrc(contentHtml);
        DBDraftItem draft = new DBDraftItem(draftId, title, contentHtml, coverImage, System.currentTimeMillis(),orgId);
        DBDraftUtlis.getInstance().saveDraft(draft);
        ToastUtils.showShortToast("保存成功");
        EventBus.getDefault().post(new ProfitSharingEvent(6,0));
    }

    public final void navigateAfterPublish(String returnId) {
        // Depends on isGroupAdmin being set by the earlier asynchronous lookup. If that lookup has
        // not finished or failed, the order-submit screen is opened.
        if (isGroupAdmin) {
            showRewardDialog(returnId);
        } else {
            openOrderSubmit(returnId);
        }
    }

    public final void showRewardDialog(String returnId) {
        PromptBoxDialog promptBoxDialog = new PromptBoxDialog(mContext);
        promptBoxDialog.setTitle("发布成功");
        promptBoxDialog.setMessage("是否开启赏金？");
        promptBoxDialog.setConfirmText("开启赏金");
        promptBoxDialog.setCancelText("取消");
        promptBoxDialog.setConfirmColor(R.color.c_main);
        // Button 0 closes the screen and button 1 opens the order-submit screen for the new post.
        // Fast repeats of the same button are ignored.
        promptBoxDialog.setOnButtonClickListener(which -> {
            if (!ClickDebouncer.isFastClick(which)) {
                switch (which) {
                    case 0:
                        finish();
                        break;
                    case 1:
                        openOrderSubmit(returnId);
                        break;
                }
            }
        });
        promptBoxDialog.show();
    }

    //跳转到购买页面
    public final void openOrderSubmit(String id) {
        // Passes the new post id as info_id, with action 2, category 0 and price 0. con_id is
        // added only for group posts. This screen finishes after starting the next one.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putInt("category", 0);
        bundle.putString("info_id", id);
        bundle.putDouble("price", 0);
        if (!TextUtils.isEmpty(orgId)) {
            bundle.putString("con_id", orgId);
        }
        openActivity(SubmitOrdersActivity.class, bundle);
        finish();
    }

    public final void openImagePicker() {
        // Opens the gallery for up to six images, using the compression engine and Glide for
        // previews; the result comes back in onActivityResult under REQUEST_CODE_CHOOSE.
        PictureSelector.create(ReleaseProfitSharingActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(6)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(REQUEST_CODE_CHOOSE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker request is handled. Each image is inserted at
        // the cursor using the path chosen by toReleaseImage.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                List<LocalMedia> resultList = PictureSelector.obtainSelectorList(data);
                if (resultList.size() > 0) {
                    for (LocalMedia localMedia : resultList) {
                        ReleaseImagerBean imagerBean = toReleaseImage(localMedia);
                        mRichEditor.insertImage(imagerBean.getImagePath(), "dachshund");
                    }
                    hideEditorPanels();
                    //延迟200ms后让编辑器获取焦点
                    mRichEditor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RichEditor richEditor = mRichEditor;
                            // The editor field is checked for null before focusing, since the
                            // callback runs later.
                            if(null != richEditor){
                                richEditor.focusEditor();
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard and empties the temp directory given by FileSavePath before the base
        // class tears the screen down.
        SystemUtils.hideKeyboard(ReleaseProfitSharingActivity.this);
        DataCleanManagerUtils.clearDirectory(FileSavePath.getTempDir());
        super.onDestroy();
    }
}
