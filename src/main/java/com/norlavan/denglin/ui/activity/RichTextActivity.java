/*
 * Drives an article editor that posts to an organization whose id comes from the "org_id" extra.
 * The publish button is enabled only when the heading is filled and the rich-text HTML still has
 * text once tags are stripped. Publishing runs through a terms check, then image upload, then
 * posting. onPublishClick checks the inputs and the stored terms flag. checkImagesAndPublish finds
 * local image paths in the HTML. uploadImages swaps them for the returned URLs in content, and
 * publishArticle posts the form and offers a reward dialog. The content, imagePaths and
 * requestParams fields carry state across these asynchronous steps, so they must run in that
 * order.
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
import com.norlavan.common.bean.ReleaseImagerBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.OrganizationDynamicsEvent;
import com.norlavan.denglin.ui.adapter.FontSizeAdapter;
import com.norlavan.denglin.utils.KeyBoardUtils;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.denglin.view.RichEditor;
import com.norlavan.denglin.view.TermsDialog;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * 页面备注
 * 发布文章页面
 */
public class RichTextActivity extends BaseActivity {
    @BindView(R.id.rich_Editor)
    public RichEditor mRichEditor;
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.rich_text_heading)
    public EditText headingEd;
    @BindView(R.id.button_bold)
    public ImageView buttonBold;
    @BindView(R.id.button_list_ul)
    public ImageView buttonListUl;
    @BindView(R.id.button_list_ol)
    public ImageView buttonListOl;
    @BindView(R.id.button_underline)
    public ImageView buttonUnderline;
    @BindView(R.id.button_image)
    public ImageView txtPublish;
    @BindView(R.id.rich_font_size_list)
    public RecyclerView recyclerView;
    @BindView(R.id.button_font_size)
    public TextView buttonFontSize;
    /**
     * 发布的内容信息
     */
    public String content;
    /**
     * title is captured in onPublishClick; coverPic is derived in publishArticle from the first
     * image in content.
     */
    public String title, coverPic;
    /**
     * 当前填写的组织ID
     */
    public String orgId;

    /**
     * 图片地址集合
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Not read or written anywhere in this class.
     */
    public Map<String, String> imageUrlMap = new HashMap<>();
    /**
     * Reused for every publish attempt; put overwrites keys, but a "pic" from an earlier attempt
     * stays in the map.
     */
    public Map<String, Object> requestParams = new HashMap<>();

    /**
     * 字号列表
     */
    public String[] fontSizes = new String[]{"1", "2", "3", "4", "5", "6", "7"};
    /**
     * Index into fontSizes, so the default is "3"; it must stay within 0–6.
     */
    public int fontSizeIndex = 2;


    @Override
    public int getLayoutId() {
        return R.layout.activity_rich_text;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        //改变状态栏颜色
        Window window = getWindow();
        // Sets a light status bar, so the system draws dark status icons over this color.
        window.setStatusBarColor(getResources().getColor(com.norlavan.common.R.color.c_title_bg));
        //显示字体为黑色
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        orgId = getIntent().getStringExtra("org_id");
        mTitleBar.bindActivity(this);
        // The title bar's right-hand text is the publish button, and its enabled state is kept in
        // step by the two text listeners.
        mTitleBar.setRightTextClickListener(this::onPublishClick);
        initEditor();

    }

    public final void initEditor() {
        // Applied before any typing so the label and the editor start at the default size.
        updateFontSizeLabel();
        mRichEditor.setEditorFontColor(getResources().getColor(R.color.c_main_tx));
        mRichEditor.setEditorBackgroundColor(Color.WHITE);
        mRichEditor.setPadding(10, 10, 10, 10);
        mRichEditor.setPlaceholder("请开始你的创作！~");
        mRichEditor.setOnTextChangeListener(this::onContentChanged);

        headingEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the editor's current HTML on each heading change, so the button state
                // depends on both fields whichever one changed.
                String content = mRichEditor.getHtml();
                if (TextUtils.isEmpty(content)) {
                    mTitleBar.getTvRightText().setSelected(false);
                    mTitleBar.getTvRightText().setEnabled(false);
                } else {
                    //富文本去掉HTML标签
                    CharSequence inputStrSpanned = Html.fromHtml(content);
                    if (TextUtils.isEmpty(inputStrSpanned)) {
                        mTitleBar.getTvRightText().setSelected(false);
                        mTitleBar.getTvRightText().setEnabled(false);
                    } else {
                        mTitleBar.getTvRightText().setSelected(true);
                        mTitleBar.getTvRightText().setEnabled(true);

                        // The heading is tested untrimmed here, so a heading of only spaces
                        // enables the button from this path.
                        if (TextUtils.isEmpty(editable.toString())) {
                            mTitleBar.getTvRightText().setSelected(false);
                            mTitleBar.getTvRightText().setEnabled(false);

                        } else {
                            mTitleBar.getTvRightText().setSelected(true);
                            mTitleBar.getTvRightText().setEnabled(true);

                        }
                    }
                }
            }
        });

        mRichEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChanged(String text, List<RichEditor.Type> types) {
                // Collects the names of the active formats so each toolbar icon can be chosen by
                // simple contains checks.
                ArrayList<String> flagArr = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    flagArr.add(types.get(i).name());
                    LogUtils.logError("com", "flagArr:" + flagArr);
                }
                //设置加粗
                if (flagArr.contains("BOLD")) {
                    buttonBold.setImageResource(R.mipmap.bold_);
                } else {
                    buttonBold.setImageResource(R.mipmap.bold);
                }
                //设置下划线
                if (flagArr.contains("UNDERLINE")) {
                    buttonUnderline.setImageResource(R.mipmap.underline_);
                } else {
                    buttonUnderline.setImageResource(R.mipmap.underline);
                }

                // The two list checks set both list icons. If both types are reported, the later
                // unordered check wins, leaving bullets highlighted and numbers plain.
                if (flagArr.contains("ORDEREDLIST")) {//序号
                    buttonListUl.setImageResource(R.mipmap.list_ul);
                    buttonListOl.setImageResource(R.mipmap.list_ol_);
                } else {
                    buttonListOl.setImageResource(R.mipmap.list_ol);
                }
                if (flagArr.contains("UNORDEREDLIST")) {//无序号
                    buttonListUl.setImageResource(R.mipmap.list_ul_);
                    buttonListOl.setImageResource(R.mipmap.list_ol);
                } else {
                    buttonListUl.setImageResource(R.mipmap.list_ul);
                }
            }
        });

        FontSizeAdapter fontSizeAdapter = new FontSizeAdapter(Arrays.asList(fontSizes));
        // Seven columns match the seven sizes, so the whole size picker fits on one row.
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(fontSizeAdapter);
        // Picking a size records its index, hides the picker and applies that size to the editor.
        fontSizeAdapter.setOnItemClickListener((adapter, view, position) -> {
            fontSizeIndex = position;
            fontSizeAdapter.setSelectedPosition(position);
            recyclerView.setVisibility(View.GONE);
            updateFontSizeLabel();
        });
        // Highlights the default index so the picker matches the label set by updateFontSizeLabel.
        fontSizeAdapter.setSelectedPosition(fontSizeIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //获取相册回调结果
            if (requestCode == 188) {
                List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                if (result.size() > 0) {
                    for (LocalMedia media : result) {
                        ReleaseImagerBean imagerBean = toReleaseImage(media);
                        // Each chosen image is inserted by local file path; these paths are later
                        // found by checkImagesAndPublish and replaced after upload.
                        mRichEditor.insertImage(imagerBean.getImagePath(), "dachshund");
                    }

                    hideFontPanel();
                    // The 200 ms delay lets the inserted images lay out before scrolling. The null
                    // check covers the field being cleared by the time the task runs.
                    mRichEditor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mRichEditor) {
                                mRichEditor.animateScrollToBottom();
                            }
                        }
                    }, 200);

                }
            }
        }
    }

    @OnClick({R.id.button_rich_undo, R.id.button_rich_do, R.id.button_bold, R.id.button_underline,
            R.id.button_list_ul, R.id.button_list_ol, R.id.button_image, R.id.button_font_size})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_rich_undo:
                mRichEditor.undo();
                // Undo and redo also close the size picker if it is open.
                recyclerView.setVisibility(View.GONE);
                break;
            case R.id.button_rich_do:
                mRichEditor.redo();
                recyclerView.setVisibility(View.GONE);
                break;
            case R.id.button_font_size:
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.button_bold:
                hideFontPanel();
                mRichEditor.toggleBold();
                break;

            case R.id.button_underline:
                hideFontPanel();
                mRichEditor.toggleUnderline();
                break;

            case R.id.button_list_ul:
                hideFontPanel();
                mRichEditor.toggleBullets();
                break;
            case R.id.button_list_ol:
                hideFontPanel();
                mRichEditor.toggleNumbers();
                break;
            case R.id.button_image:
                //隐藏键盘
                SystemUtils.hideSoftKeyboard(this);
                openImagePicker();
                recyclerView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SystemUtils.hideSoftKeyboard(this);
        // Deletes the whole directory returned by FileSavePath.getCacheDir each time this screen
        // is destroyed.
        DataCleanManagerUtils.deleteDir(FileSavePath.getCacheDir());
    }

    private void onPublishClick(View view) {
        // Dropping fast repeat clicks avoids starting the terms dialog or the upload twice.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        // The HTML and the title are captured once here; the later steps read the content and
        // title fields, not the views.
        content = mRichEditor.getHtml();
        title = headingEd.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShortToast(headingEd.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入文章内容~~~");
            return;
        }
        // The flag is stored per member id and holds the last terms choice, so true means this
        // member already agreed and the dialog is skipped.
        boolean isFirst = MMKVUtils.getBoolean("release_article_key_" + TokenUtils.getInstance().getMemberId(), false);
        if (isFirst) {
            checkImagesAndPublish();
        } else {
            TermsDialog termsDialog = new TermsDialog(context);
            termsDialog.setBoxListener(this::onTermsAgreed);
            termsDialog.show();
        }

    }

    /**
     * 同意发布条约
     */
    private void onTermsAgreed(boolean isAgree) {
        // Declining stores false, so the terms dialog appears again on the next publish.
        MMKVUtils.putBoolean("release_article_key_" + TokenUtils.getInstance().getMemberId(), isAgree);
        if (isAgree) {
            checkImagesAndPublish();
        }
    }

    private void onContentChanged(String text) {
        LogUtils.logDetailed("富文本文字变动", text);
        if (TextUtils.isEmpty(text)) {
            // When the editor becomes empty, the chosen size is applied again through setFontSize.
            updateFontSizeLabel();
        }
        // The heading is trimmed here, so a heading of only spaces counts as empty and disables
        // the button.
        if (TextUtils.isEmpty(headingEd.getText().toString().trim())) {
            mTitleBar.getTvRightText().setSelected(false);
            mTitleBar.getTvRightText().setEnabled(false);
        } else {
            if (TextUtils.isEmpty(text)) {
                mTitleBar.getTvRightText().setSelected(false);
                mTitleBar.getTvRightText().setEnabled(false);
            } else {
                //富文本去掉HTML标签
                CharSequence inputStrSpanned = Html.fromHtml(text);
                if (TextUtils.isEmpty(inputStrSpanned)) {
                    mTitleBar.getTvRightText().setSelected(false);
                    mTitleBar.getTvRightText().setEnabled(false);
                } else {
                    mTitleBar.getTvRightText().setSelected(true);
                    mTitleBar.getTvRightText().setEnabled(true);
                }
            }
        }
    }

    public final void publishArticle() {
        requestParams.put("owner", orgId);
        requestParams.put("title", title);
        requestParams.put("content", content);
        // This runs after uploadImages has replaced local paths, so the cover is the first image
        // source as it now appears in content, usually a returned URL.
        coverPic = Utils.getFirstImageSrc(content);
        if (!TextUtils.isEmpty(coverPic))
            requestParams.put("pic", coverPic);
        RxHttp.postForm("shared/article/add")
                .
                        addAll(requestParams).
                asClass(String.class).
                to(RxLife.toMain(this)).subscribe(s -> {
                    dismissLoadingDialog();
                    ToastUtils.showShortToast("发布成功");
                    // Notifies subscribers that this organization has a new post.
                    EventBus.getDefault().post(new OrganizationDynamicsEvent(orgId));
                    showRewardDialog(s);
                }, throwable -> {
                    HttpExceptionUtils.handleException(throwable);
                    dismissLoadingDialog();
                });
    }

    public final ReleaseImagerBean toReleaseImage(LocalMedia mGridImage) {
        String realPath = mGridImage.getRealPath();
        // A compressed copy is preferred when the picker made one; otherwise the real path is
        // used.
        if (mGridImage.isCompressed()) {
            realPath = mGridImage.getCompressPath();
        }
        return new ReleaseImagerBean(realPath);
    }

    public final void hideFontPanel() {
        // Focuses the editor and shows the keyboard for the heading field before hiding the size
        // picker.
        mRichEditor.focusEditor();
        KeyBoardUtils.showKeyboard(headingEd, context);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 跳转到发布打赏价格页
     */
    public final void jumpToSubmitOrders(String infoId) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putInt("category", 2);
        bundle.putString("info_id", infoId);
        bundle.putDouble("price", 0d);
        openActivityWithBundle(SubmitOrdersActivity.class, bundle);
        // This screen closes right after opening the reward-price screen, so going back skips the
        // editor.
        finish();
    }

    /**
     * Up to six images can be picked, each passed through ImageFileCompressEngine. The result
     * returns to onActivityResult under request code 188.
     */
    public final void openImagePicker() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(2)
                .setMaxSelectNum(6)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    /**
     * 显示是否设置打赏弹框
     */
    public final void showRewardDialog(String infoId) {
        // An empty id means there is nothing to set a reward on, so the screen just closes.
        if (TextUtils.isEmpty(infoId)) {
            finish();
            return;
        }
        PromptBoxDialog promptBoxDialog = new PromptBoxDialog(context);
        promptBoxDialog.setTitle("发布成功");
        promptBoxDialog.setContent("是否开启赏金？");
        promptBoxDialog.setConfirmText("开启赏金");
        promptBoxDialog.setCancelText("取消");
        promptBoxDialog.setConfirmTextColor(R.color.c_89c997);
        // The listener receives the tapped button's index: 1 opens the reward screen and 0 closes
        // the editor. That same index is what the debounce check keys on.
        promptBoxDialog.setBoxListener(button -> {
            if (ClickDebouncer.isFastClick(button)) {
                return;
            }
            if (button == 1) {
                jumpToSubmitOrders(infoId);
            } else if (button == 0) {
                finish();
            }
        });
        promptBoxDialog.show();
    }

    public final void checkImagesAndPublish() {
        imagePaths.clear();
        // Clearing first keeps paths from an earlier attempt out of the list. The list holds the
        // relative image sources found in the current HTML.
        imagePaths.addAll(Utils.getRelativeImageSrcs(content));
        if (imagePaths.size() > 0) {
            uploadImages();
        } else {
            // Only the no-image path shows the loading dialog before posting.
            showLoadingDialog("");
            publishArticle();
        }
    }

    public final void updateFontSizeLabel() {
        String fontSizeStr = fontSizes[fontSizeIndex];
        buttonFontSize.setText(fontSizeStr);
        // Integer.valueOf parses the label, so label "3" sets editor size 3.
        mRichEditor.setFontSize(Integer.valueOf(fontSizeStr));
    }

    public final void uploadImages() {
        // fileList and uploadedPaths grow together, so index i of the response matches the i-th
        // path that was actually sent. For example, paths [a, "", b] with b missing on disk upload
        // only [a], and a reply [u] turns a into u in content.
        List<File> fileList = new ArrayList<>();
        List<String> uploadedPaths = new ArrayList<>();
        for (String uploadPath : imagePaths) {
            if (!TextUtils.isEmpty(uploadPath)) {
                File file = new File(uploadPath);
                if (file.exists()) {
                    fileList.add(file);
                    uploadedPaths.add(uploadPath);
                }
            }
        }
        RxHttp.postForm("file/upload")
                .add("module", 121).
                addFiles("files", fileList).
                asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    // The i-th returned URL replaces the i-th uploaded path. Paths beyond the
                    // returned list, or all of them on a null or empty response, stay unchanged,
                    // and publishing goes ahead either way.
                    if (s != null && s.size() > 0) {
                        for (int i = 0; i < uploadedPaths.size(); i++) {
                            if (i < s.size()) {
                                content = content.replace(uploadedPaths.get(i), s.get(i));
                            }
                        }
                    }
                    publishArticle();
                }, throwable -> {
                    HttpExceptionUtils.handleException(throwable);
                    dismissLoadingDialog();
                });
    }

}
