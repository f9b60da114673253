/*
 * Lets a user compose and publish a notice made of a title field and an HTML rich editor with
 * bold, underline, list, undo/redo, font-size and image controls. Publishing reads the title and
 * editor HTML and checks them and the receivers. It then either posts the notice at once, or first
 * uploads the local image files found in the HTML, swaps their paths for the returned strings, and
 * posts. Receivers arrive as a FollowIdsEvent from the member selection screen, so the activity
 * registers on EventBus in initView and unregisters in onDestroy. When the is_org extra is false,
 * the selection row is hidden and the org id is sent as the receivers along with a type of 1.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ReleaseImagerBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.FollowIdsEvent;
import com.norlavan.denglin.event.OrganizationDynamicsEvent;
import com.norlavan.denglin.ui.adapter.FontSizeAdapter;
import com.norlavan.denglin.utils.KeyBoardUtils;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.denglin.view.RichEditor;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * description：组织发布通知
 */
public class ReleaseNoticeActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.release_notice_title)
    public EditText titleEd;

    @BindView(R.id.rich_Editor)
    public RichEditor mRichEditor;

    @BindView(R.id.button_image)
    public ImageView txtPublish;

    @BindView(R.id.button_bold)
    public ImageView buttonBold;

    @BindView(R.id.button_underline)
    public ImageView buttonUnderline;

    @BindView(R.id.button_list_ul)
    public ImageView buttonListUl;

    @BindView(R.id.button_list_ol)
    public ImageView buttonListOl;

    @BindView(R.id.rich_font_size_list)
    public RecyclerView recyclerView;

    @BindView(R.id.button_font_size)
    public TextView buttonFontSize;

    @BindView(R.id.release_notice_select_num)
    public TextView memberNum;

    @BindView(R.id.release_notice_select_name)
    public TextView memberName;

    @BindView(R.id.release_notice_select)
    public LinearLayout selectLay;

    /**
     * Image paths pulled from the editor HTML at publish time. After uploadImages it holds only
     * paths of files that exist, in the same order as the files sent, so entry i pairs with the
     * i-th string the server returns.
     */
    public List<String> imagePaths = new ArrayList<>();

    public Map<String, String> stringExtras = new HashMap<>();

    /**
     * Form fields for the add-notice request, filled by submitNotice. Because it is a field,
     * entries put by an earlier attempt stay in the map.
     */
    public Map<String, Object> requestParams = new HashMap<>();

    /**
     * HTML read from the editor on publish; onUploadSuccess rewrites it with the uploaded strings
     * before it is sent.
     */
    public String content;

    // 组织ID
    public String orgId;
    /**
     * Comma-separated ids set by followIdsEvent; on a non-org screen onPublishClick overwrites it
     * with orgId.
     */
    public String receivers;
    public String picUrl;
    public String memberNames;

    public String title;

    /**
     * The seven sizes feed both the selection grid and RichEditor.setFontSize, indexed by
     * fontSizeIndex.
     */
    public String[] fontSizes = {"1", "2", "3", "4", "5", "6", "7"};

    /**
     * Default index 2 selects "3", so the editor starts at size 3 and the grid highlights the
     * third cell.
     */
    public int fontSizeIndex = 2;

    // 是否为组织
    public boolean isOrg = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_notice;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(com.norlavan.common.R.color.c_title_bg));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // A missing is_org extra defaults to true, which keeps the member selection row visible
        // and requires receivers.
        orgId = getIntent().getStringExtra("org_id");
        isOrg = getIntent().getBooleanExtra("is_org", true);
        selectLay.setVisibility(isOrg ? View.VISIBLE : View.GONE);

        mTitleBar.bindActivity(this);
        mTitleBar.setRightTextClickListener(this::onPublishClick);
        initEditor();

        // Needed for followIdsEvent to be delivered; paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void onPublishClick(View view) {
        // Repeated taps on the same view id that the debouncer reports as fast are ignored, which
        // avoids sending duplicate publishes.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        content = mRichEditor.getHtml();
        title = titleEd.getText().toString();
        // Receivers are checked before the non-org substitution, so only org screens can be
        // blocked by an empty selection.
        if (TextUtils.isEmpty(receivers) && isOrg) {
            ToastUtils.showShortToast("请选择通知对象");
            return;
        }
        if (!isOrg) receivers = orgId;
        if (TextUtils.isEmpty(title)) {
            // The title field's hint text doubles as the prompt shown when the title is empty.
            ToastUtils.showShortToast(titleEd.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToast("请输入通知内容");
            return;
        }

        //不存在本地文件，直接上传
        LogUtils.logError("html", content);
        // Adds to what is already in the list rather than replacing it; uploadImages then narrows
        // it to existing files.
        imagePaths.addAll(Utils.getRelativeImageSrcs(content));
        // With images, the upload runs first and submitNotice is called from onUploadSuccess.
        // Without images, the loading indicator is shown and the notice is submitted directly.
        if (imagePaths.size() > 0) uploadImages();
        else {
            showLoading("");
            submitNotice();
        }

    }


    /**
     * Returns the picker's compressed file path when compression ran, otherwise the real path of
     * the original image.
     */
    public final ReleaseImagerBean toReleaseImageBean(LocalMedia media) {
        String file = media.getRealPath();

        String compressPath;
        if (media.isCompressed()) {
            compressPath = media.getCompressPath();
        } else {
            //没有压缩,原图地址
            compressPath = file;
        }
        return new ReleaseImagerBean(
                compressPath);
    }


    /**
     * 上传图片文件
     */
    public final void uploadImages() {

        // fileList and uploadedPaths grow together, so they stay index-aligned. For example, paths
        // [a, b, c] where a is missing give files [b, c] and imagePaths [b, c].
        List<File> fileList = new ArrayList<>();
        List<String> uploadedPaths = new ArrayList<>();
        for (String imgPath : imagePaths) {
            if (!TextUtils.isEmpty(imgPath)) {
                File file = new File(imgPath);
                if (file.exists()) {
                    fileList.add(file);
                    uploadedPaths.add(imgPath);
                }
            }
        }
        imagePaths = uploadedPaths;
        // Sends every file under the "files" part with module 40 and parses the reply as a list of
        // strings. RxLife.toMain delivers the result on the main thread, bound to this activity's
        // lifecycle.
        RxHttp.postForm("file/upload")
                .add("module", 40)
                .addFiles("files", fileList).asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUploadSuccess, this::onUploadError);

    }

    // 上传文件成功
    private void onUploadSuccess(List list) throws Throwable {
        // Replaces paths by position. Local paths [b, c] with reply [u1, u2] turn b into u1 and c
        // into u2. A shorter reply leaves the extra paths untouched, and an empty or null reply
        // leaves the content unchanged, but the notice is submitted in every case.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if (i < list.size()) {
                    content = content.replace(imagePaths.get(i), (String) list.get(i));
                }
            }
        }
        submitNotice();
    }

    /**
     * An upload failure reports the error, hides the loading indicator and stops before
     * submitNotice.
     */
    private void onUploadError(Throwable e) throws Throwable {
        HttpExceptionUtils.handleException(e);
        dismissLoading();
    }


    public final void submitNotice() {
        // entityId, title, content and receivers are always sent; type and pic are added only in
        // the cases below.
        requestParams.put("entityId", orgId);
        requestParams.put("title", title);
        requestParams.put("content", content);
        requestParams.put("receivers", receivers);
        if (!isOrg) requestParams.put("type", 1);
        // Read after the path replacement, so when the upload succeeded, pic is the first image
        // source as returned by the server.
        picUrl = Utils.getFirstImageSrc(content);
        if (!TextUtils.isEmpty(picUrl)) requestParams.put("pic", picUrl);
        RxHttp.postForm("group/notice/add").addAll(requestParams)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe((t) -> {
                    // On success, listeners are told that orgId has new dynamics through
                    // OrganizationDynamicsEvent, and the screen closes.
                    dismissLoading();
                    ToastUtils.showShortToast("发布成功");
                    EventBus.getDefault().post(new OrganizationDynamicsEvent(orgId));
                    finish();
                }, (t) -> {
                    HttpExceptionUtils.handleException(t);
                    dismissLoading();
                });
    }

    @Override
    public void onDestroy() {
        SystemUtils.hideSoftKeyboard(this);
        // Removes the directory at FileSavePath.getTempPath() every time the activity is
        // destroyed.
        DataCleanManagerUtils.deleteDirectory(FileSavePath.getTempPath());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化Html 编辑器
     */
    public final void initEditor() {
        // Applies the default size to the editor and label before any text is typed.
        updateFontSizeLabel();
        mRichEditor.setEditorFontColor(getResources().getColor(R.color.c_main_tx));
        mRichEditor.setEditorBackgroundColor(Color.WHITE);
        mRichEditor.setPadding(10, 10, 10, 10);
        mRichEditor.setPlaceholder("请输入通知内容~~~");
        mRichEditor.setOnTextChangeListener(this::onEditorTextChanged);
        // Keeps the publish text in the title bar enabled only while both the title and the
        // editor's rendered text are non-empty.
        titleEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The editor is checked first: empty HTML, or HTML that renders to empty text,
                // disables publish and returns before the title is looked at.
                String html = mRichEditor.getHtml();
                if (TextUtils.isEmpty(html)) {
                    mTitleBar.getTvRightText().setSelected(false);
                    mTitleBar.getTvRightText().setEnabled(false);
                    return;
                } else if (TextUtils.isEmpty(Html.fromHtml(html))) {
                    mTitleBar.getTvRightText().setSelected(false);
                    mTitleBar.getTvRightText().setEnabled(false);
                    return;
                } else {
                    mTitleBar.getTvRightText().setSelected(true);
                    mTitleBar.getTvRightText().setEnabled(true);
                }

                // Reached only when the editor has visible text, so the untrimmed title alone then
                // decides the button state.
                if (TextUtils.isEmpty(editable.toString())) {
                    mTitleBar.getTvRightText().setSelected(false);
                    mTitleBar.getTvRightText().setEnabled(false);
                } else {
                    mTitleBar.getTvRightText().setSelected(true);
                    mTitleBar.getTvRightText().setEnabled(true);
                }
            }
        });
        // Syncs the toolbar icons with the formatting at the cursor, using the enum names of the
        // reported types.
        mRichEditor.setOnDecorationChangeListener(new RichEditor.OnDecorationStateListener() {
            @Override
            public void onStateChanged(String text, List<RichEditor.Type> types) {
                ArrayList<String> args = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    args.add(types.get(i).name());
                }
                if (args.contains("BOLD")) {
                    buttonBold.setImageResource(R.mipmap.bold_);
                } else {
                    buttonBold.setImageResource(R.mipmap.bold);
                }
                if (args.contains("UNDERLINE")) {
                    buttonUnderline.setImageResource(R.mipmap.underline_);
                } else {
                    buttonUnderline.setImageResource(R.mipmap.underline);
                }
                // The ordered and unordered checks both set the two list icons, and the unordered
                // check runs last. If both types are reported, the ol icon ends plain and the ul
                // icon ends highlighted.
                if (args.contains("ORDEREDLIST")) {
                    buttonListUl.setImageResource(R.mipmap.list_ul);
                    buttonListOl.setImageResource(R.mipmap.list_ol_);
                } else {
                    buttonListOl.setImageResource(R.mipmap.list_ol);
                }
                if (args.contains("UNORDEREDLIST")) {
                    buttonListOl.setImageResource(R.mipmap.list_ol);
                    buttonListUl.setImageResource(R.mipmap.list_ul_);
                } else {
                    buttonListUl.setImageResource(R.mipmap.list_ul);
                }
            }
        });

        // 初始化字体调节区域
        FontSizeAdapter adapter = new FontSizeAdapter(Arrays.asList(fontSizes));
        // Seven columns for seven sizes puts the whole picker on one row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 7));
        recyclerView.setAdapter(adapter);
        // The lambda passes the typed FontSizeAdapter along, so the handler can move the highlight
        // without casting the BaseQuickAdapter.
        adapter.setOnItemClickListener(
                (adapter1, view, position) ->
                        this.onFontSizeItemSelected(adapter, adapter1, view, position));
        adapter.setSelectedPosition(fontSizeIndex);
    }

    private void onFontSizeItemSelected(FontSizeAdapter adapter, BaseQuickAdapter adapter1, View view, int position) {
        // Stores the choice, highlights it, closes the grid, then applies the new size to the
        // label and editor.
        fontSizeIndex = position;
        adapter.setSelectedPosition(fontSizeIndex);
        recyclerView.setVisibility(View.GONE);
        updateFontSizeLabel();
    }

    /// 选择通知对象回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followIdsEvent(FollowIdsEvent event) {
        // Only action 1 is handled, which is the action value this screen sends when it opens the
        // selector.
        if (event.action == 1) {
            receivers = event.ids;
            memberNames = event.names;
            // The shown count is the number of comma-separated ids, so "7,9,12" displays 3.
            memberNum.setText(receivers.split(",").length + "");
            memberName.setText(memberNames);
            memberName.setVisibility(TextUtils.isEmpty(memberNames) ? View.GONE : View.VISIBLE);
        }
    }

    // 编辑器文本变化
    private void onEditorTextChanged(String string) {
        LogUtils.logDetailed("富文本文字变动", string);
        // When the editor is emptied, the current size is applied again so new text keeps the
        // chosen size.
        if (TextUtils.isEmpty(string)) {
            updateFontSizeLabel();
        }
        // Unlike the title watcher, this listener checks the trimmed title, so a title of only
        // spaces disables publish.
        if (TextUtils.isEmpty(titleEd.getText().toString().trim())) {
            mTitleBar.getTvRightText().setSelected(false);
            mTitleBar.getTvRightText().setEnabled(false);
            return;
        }
        if (TextUtils.isEmpty(string)) {
            mTitleBar.getTvRightText().setSelected(false);
            mTitleBar.getTvRightText().setEnabled(false);
        } else if (TextUtils.isEmpty(Html.fromHtml(string))) {
            mTitleBar.getTvRightText().setSelected(false);
            mTitleBar.getTvRightText().setEnabled(false);
        } else {
            mTitleBar.getTvRightText().setSelected(true);
            mTitleBar.getTvRightText().setEnabled(true);
        }
    }

    public final void updateFontSizeLabel() {
        // With fontSizeIndex 2, the label shows "3" and the editor receives setFontSize(3).
        String fontSizeValue = fontSizes[fontSizeIndex];
        buttonFontSize.setText(fontSizeValue);
        mRichEditor.setFontSize(Integer.valueOf(fontSizeValue));
    }

    // 打开图片选择器
    public final void openImagePicker() {
        // Opens a multi-select image picker limited to 6 images, with compression and Glide
        // loading. Request code 188 is matched in onActivityResult.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(6)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    /**
     * 选择完图片后 把图片插入到编辑器中
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 188 is handled; other codes fall through to the
        // base class.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> localMedias = PictureSelector.obtainSelectorList(data);
            if (localMedias.size() > 0) {
                for (LocalMedia localMedia : localMedias) {
                    ReleaseImagerBean bean = toReleaseImageBean(localMedia);
                    // Each image goes into the HTML under its local file path, which is what
                    // uploadImages later checks with File.exists and sends.
                    mRichEditor.insertImage(bean.getImagePath(), "dachshund");
                }
                closeEditorPanels();
                //把光标定位到行尾
                mRichEditor.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mRichEditor != null) {
                                    mRichEditor.moveCursorToEnd();
                                }
                            }
                        },
                        200);
            }
        }
    }

    /**
     * 设置文字为加粗状态
     */
    private void setBoldText() {
        closeEditorPanels();
        mRichEditor.setBold();
    }

    /**
     * 切换文字下划线状态
     */
    private void setUnderlineText() {
        closeEditorPanels();
        mRichEditor.setUnderline();//切换文字下划线状态
    }

    /**
     * Runs before most toolbar actions: it takes focus off the editor, shows the keyboard on the
     * title field and hides the font-size grid.
     */
    public final void closeEditorPanels() {
        mRichEditor.clearFocusEditor();
        KeyBoardUtils.showKeyboard(titleEd, mContext);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 插入图片
     */
    private void insertImage() {
        // The keyboard is hidden before the picker screen opens, and the font grid is closed.
        SystemUtils.hideSoftKeyboard(this);
        openImagePicker();
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 设置有序列表序号
     */
    private void numberList() {
        closeEditorPanels();
        mRichEditor.setNumbers(); //编号
    }

    /**
     * 设置无序列表小圆点
     */
    private void point() {
        closeEditorPanels();
        mRichEditor.setBullets();
    }

    /**
     * 操作撤销
     */
    private void unod() {
        mRichEditor.undo();//撤销上一步
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * 重做
     */
    private void entertainUnderlineText() {
        mRichEditor.redo();
        recyclerView.setVisibility(View.GONE);
    }

    @OnClick({R.id.button_rich_undo, R.id.button_rich_do,
            R.id.button_underline, R.id.button_list_ol, R.id.button_list_ul, R.id.button_font_size
            , R.id.button_image, R.id.button_bold, R.id.release_notice_select})
    public void onClick(View view) {
        // Each toolbar id maps to one editor action. The font-size button only shows the grid, and
        // the size is applied when an item is picked.
        switch (view.getId()) {
            case R.id.button_rich_undo:
                unod();
                break;
            case R.id.button_rich_do:
                entertainUnderlineText();
                break;
            case R.id.button_underline:
                setUnderlineText();
                break;
            case R.id.button_list_ol:
                numberList();
                break;
            case R.id.button_list_ul:
                point();
                break;
            case R.id.button_bold:
                setBoldText();
                break;
            case R.id.button_font_size:
                recyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.button_image:
                insertImage();
                break;
            case R.id.release_notice_select: // 选择成员
                // Passes the org id, action 1 (the value followIdsEvent accepts) and the current
                // receivers to the member selection screen.
                Bundle bundle = new Bundle();
                bundle.putString("con_id", orgId);
                bundle.putInt("action", 1);
                bundle.putString("ids", receivers);
                startActivity(OrganizationFollowActivity.class, bundle);
                break;
        }
    }
}
