/*
 * Builds and submits a posting in a second-level category passed as the item extra, under the
 * top-level main_item extra. Third-level options are read from a local database cache, or fetched
 * from derby-info/triple-category when the cache is empty, and the fetch refills the cache.
 * submitForm validates the inputs into the shared params map. It then either uploads the chosen
 * images first and adds their URLs as picUrls, or goes straight to derby-info/add. A positive
 * publish price in the reply opens SubmitOrdersActivity for payment; otherwise a refresh event is
 * posted.
 */
package com.norlavan.denglin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.bean.DerbyBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.bean.ReleaseImagerBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.LabelsView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.ui.adapter.ReleaseImagerAdapter;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.im.db.DBCategoryUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class ReleaseCityActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.release_city_industry)
    TextView industryTv;
    @BindView(R.id.release_city_industry_title)
    TextView industryTitleTv;
    @BindView(R.id.release_city_industry_lay)
    LinearLayout industryLay;
    @BindView(R.id.release_city_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.release_city_label)
    LabelsView labelList;
    @BindView(R.id.release_city_phone)
    EditText phoneEd;
    @BindView(R.id.release_city_contact)
    EditText contactEd;
    @BindView(R.id.release_city_content)
    EditText contentEd;
    @BindView(R.id.release_city_content_num)
    TextView contentNumTv;
    @BindView(R.id.release_city_box)
    CheckBox checkBox;
    @BindView(R.id.release_city_tx)
    TextView tx;

    /**
     * Starts with a single item built with true, the add tile. Items whose isChecked is true are
     * treated as that tile both by the grid click and by uploadImages.
     */
    private List<ReleaseImagerBean> imageList = new ArrayList<>();
    private ReleaseImagerAdapter imageAdapter;
    /**
     * Index of the highlighted third-level option, shared by the choice list and the OK button. It
     * is kept when the dialog is rebuilt and starts at the first entry.
     */
    private int selectedIndex = 0;
    private String[] industryNames;
    private AlertDialog.Builder industryDialogBuilder;
    //选择的图片文件
    private List<LocalMedia> selectedMedia;
    /**
     * Created once in initViewData and filled step by step by submitForm, then extended with
     * picUrls after an upload. Keys from an earlier attempt, such as labels or picUrls, remain on
     * a retry.
     */
    private Map<String, Object> params;
    private CategoryBean category;//二级
    private CategoryBean mainCategory;//主类
    /**
     * Set only by the dialog's OK button. submitForm refuses to continue while it is null if the
     * category asks for a third level.
     */
    private CategoryBean tripleCategory;
    private HandlerFile fileHandler;//文件异步处理对象
    private String picUrls;
    List<String> labels ;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        // Both extras are needed: category is used right away, and mainCategory's code goes into
        // the third-level fetch and into every submission.
        category = (CategoryBean) getIntent().getSerializableExtra("item");
        mainCategory = (CategoryBean) getIntent().getSerializableExtra("main_item");
        labels = new ArrayList<>();
        params = new HashMap<>();
        mTitleBar.bindActivity(this);
        mTitleBar.setTitle("发布" + category.getValue());
        // An empty tripleCategoryField means the category has no third level, so the picker row
        // and its label are hidden.
        if (TextUtils.isEmpty(category.getTripleCategoryField())) {
            industryLay.setVisibility(View.GONE);
            tx.setVisibility(View.GONE);
        } else {
            industryLay.setVisibility(View.VISIBLE);
            tx.setVisibility(View.VISIBLE);
            industryTitleTv.setText(category.getTripleCategoryField());
        }
        imageList.add(new ReleaseImagerBean(true));
        imageAdapter = new ReleaseImagerAdapter(imageList);
        // Three columns with 15dp spacing, matching the span of the GridLayoutManager below.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(15.0F), true));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener((adapter, view, position) -> {
            ReleaseImagerBean releaseImagerBean = (ReleaseImagerBean) adapter.getItem(position);
            // Only the add tile opens the picker. The current selection is passed back so the
            // gallery shows what is already chosen, up to 6 images, and the result arrives in
            // onActivityResult under request code 188.
            if (releaseImagerBean.isChecked()) {
                //打开选择,此方法在 Activity 中调用
                PictureSelector.create(this)
                        .openGallery(SelectMimeType.ofImage())
                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                        .setSelectedData(selectedMedia == null ? new ArrayList() : selectedMedia)//已选择的图片空数据时传递一个 new ArrayList<>()
                        .setMaxSelectNum(6)
                        .setCompressEngine(new ImageFileCompressEngine())
                        .setImageEngine(GlideEngine.getInstance())
                        .forResult(188);
            }
        });
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 512, for example 37/512 after 37 characters.
                contentNumTv.setText(MessageFormat.format("{0}/512", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // loadLocalData does not open a dialog; it only builds industryDialogBuilder, which a tap
        // on the picker row then shows.
        loadLocalData();
        initLabels();
        // LinkMovementMethod lets the clickable span inside the checkbox text receive taps.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        checkBox.setText(getClickableHtml("我同意《发布条款》，保证发布的信息合法合规","发布条款"));
        fileHandler = new HandlerFile();
    }


    public SpannableString getClickableHtml(String wholeText, String clickablePart) {
        // clickablePart must occur in wholeText, because a missing part gives -1 here and setSpan
        // then rejects the range. For the call in initViewData, start is 4 and end is 8, covering
        // the four characters inside the brackets.
        int start = wholeText.indexOf(clickablePart);
        int end = start + clickablePart.length();

        SpannableString spannableString = new SpannableString(wholeText);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle=new Bundle();
                bundle.putString("title","发布条款");
                bundle.putString("url","http://www.app-site.example/release.html");
                ReleaseCityActivity.this.openActivityWithBundle(WebViewActivity.class,bundle);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the color_ffffff resource with no underline or shadow,
                // replacing the default link style.
                ds.setColor(getColor(R.color.color_ffffff));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 加载本地缓存的三级分类
     */
    private void loadLocalData() {
        // Without a third-level field there is nothing to pick, so neither the cache nor the
        // network is queried.
        if (category == null || TextUtils.isEmpty(category.getTripleCategoryField())) {
            return;
        }
        // Reads the cached children of this category's code on the io scheduler and delivers them
        // on the main thread; an empty result falls back to the network fetch.
        DBCategoryUtils.getInstance()
                .getCategoriesByFather(category.getCode())
                .subscribeOn(Schedulers.io())
                .to(RxLife.toMain(this))
                .subscribe((it) -> {
                    if (it.size() > 0) {
                        showIndustryDialog(it);
                    } else {
                        getTripleData();
                    }
                });
    }

    /**
     * 获取三级分类
     */
    private void getTripleData() {
        showLoadingDialog("");
        RxHttp.get("derby-info/triple-category")
                .setTag(className)
                .add("categoryCode", mainCategory.getCode())
                .add("secondaryCategoryCode", category.getCode())
                .asList(CategoryBean.class)
                .to(RxLife.toMain(this))
                .subscribe((it) -> {
                    dismissLoadingDialog();
                    //储存三级类目缓存
                    DBCategoryUtils.getInstance().storeCategories(it, category.getCode());
                    showIndustryDialog(it);
                }, (e) -> {
                    dismissLoadingDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }


    private ReleaseImagerBean toImageBean(LocalMedia localMedia) {
        String realPath = localMedia.getRealPath();
        // Uses the compressed copy when the picker compressed the image, and the original path
        // otherwise.
        if (localMedia.isCompressed()) {
            realPath = localMedia.getCompressPath();
        }
        return new ReleaseImagerBean(realPath);
    }

    @OnClick({R.id.release_city_btn, R.id.release_city_industry_lay})
    public void onClick(@NonNull View view) {
        // The click is dropped when ClickDebouncer.isFastClick reports true for this view id.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.release_city_btn:
                submitForm();
                break;
            case R.id.release_city_industry_lay:
                SystemUtils.hideKeyboard(this);
                // Stays null until a non-empty option list arrives, so a tap before that does
                // nothing.
                if (industryDialogBuilder != null) {
                    industryDialogBuilder.show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the FileSavePath cache directory whenever this screen is destroyed, whether or
        // not anything was submitted.
        DataCleanManagerUtils.deleteDir(FileSavePath.getCachePath());
    }

    /**
     * 弹出三级类目内容
     */
    private void showIndustryDialog(List<CategoryBean> list) {
        // An empty or null list leaves any earlier builder in place.
        if (list == null || list.size() <= 0) {
            return;
        }
        // Names keep the order of list, so an index chosen in the dialog maps straight back
        // through list.get.
        industryNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            CategoryBean categoryBean = list.get(i);
            industryNames[i] = categoryBean.getValue();
        }
        //1、设置一个构造器
        industryDialogBuilder = new AlertDialog.Builder(this);
        //2、设置对话框参数
        industryDialogBuilder.setTitle("请选择");
        // Tapping an option only records its index; nothing is applied until OK is pressed.
        industryDialogBuilder.setSingleChoiceItems(industryNames, selectedIndex, (dialog, which) -> {
            selectedIndex = which;
            LogUtils.logError("which", which+"");
        });
        industryDialogBuilder.setPositiveButton("确定", (dialog, which) -> {
            // Applies the recorded index, so pressing OK without tapping an option picks
            // selectedIndex as it stands, which starts as the first entry.
            industryTv.setText(industryNames[selectedIndex]);
            tripleCategory = list.get(selectedIndex);
            dialog.dismiss();
        });
        industryDialogBuilder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
    }


    /**
     * 初始化标签
     */
    private void initLabels() {
        if (category == null || TextUtils.isEmpty(category.getLabels())) {
            labelList.setVisibility(View.GONE);
        } else {
            // Labels are split on commas with no trimming, so "a, b" gives "a" and " b".
            String[] oldSource = category.getLabels().split(",");
            for (String source : oldSource) {
                labels.add(source);
            }
            labelList.setVisibility(View.VISIBLE);
            labelList.setLabels(labels);
        }
    }

    /**
     * 选择的内容变量条件提交
     */
    private void submitForm() {
        // Checks run in this order and stop at the first failure, each with its own toast: terms
        // checkbox, third-level choice, content, contact name, phone.
        if(!checkBox.isChecked()){
            ToastUtils.showShortToast("请阅读并同意《发布条款》");
            return;
        }
        params.put("categoryCode", mainCategory.getCode());
        if (category != null) {
            params.put("secondaryCategoryCode", category.getCode());

            if (!TextUtils.isEmpty(category.getTripleCategoryField())) {
                if (tripleCategory == null) {
                    // For a third-level field named X the toast reads 请选择X.
                    ToastUtils.showShortToast(MessageFormat.format("请选择{0}", category.getTripleCategoryField()));
                    return;
                }
                params.put("tripleCategoryCode",tripleCategory.getCode());
            }
        }
        String content = contentEd.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // Each input's hint text also serves as the message when that input is empty.
            ToastUtils.showShortToast(contentEd.getHint().toString());
            return;
        }
        params.put("introduce",content);

        String contact = contactEd.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showShortToast(contactEd.getHint().toString());
            return;
        }
        params.put("contacterName",contact);

        String phone = phoneEd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(phoneEd.getHint().toString());
            return;
        }
        params.put("contacterPhone",phone);

        LocationBean location = App.getInstance2().getLocation();
        // Location fields are added only when the app holds a location; otherwise the post is sent
        // without them.
        if (location != null) {
            params.put("city", location.city);
            params.put("cityCode", location.cityCode);
            params.put("district", location.district);
            params.put("longitude", location.longitude);
            params.put("latitude", location.latitude);
        }
        List selectLabelDatas = labelList.getSelectLabelDatas();
        if (selectLabelDatas.size() > 0) {
            // Joins the chosen labels with commas and then drops the trailing comma, so [a, b]
            // becomes "a,b". Each label is cast to String.
            StringBuffer stringBuffer = new StringBuffer();
            for (Object selectLabel : selectLabelDatas) {
                String text = (String) selectLabel;
                stringBuffer.append(text).append(",");
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                params.put("labels", stringBuffer.toString());
            }
        }
        // The loading dialog opened here is closed when the last request in the chain finishes, on
        // success or on error.
        showLoadingDialog("");
        // When images are chosen, submission waits for the upload so that picUrls is in params
        // before derby-info/add is called.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            uploadImages();
        } else {
            submitDerbyInfo();
        }
    }

    //提交信息
    private void submitDerbyInfo() {
        // Every entry of params is sent as a form field.
        RxHttp.postForm("derby-info/add")
                .addAll(params)
                .asClass(DerbyBean.class)
                .to(RxLife.toMain(this))
                .subscribe((it)->{
                    dismissLoadingDialog();
                    // A positive publish price means payment is due, so the new post's id and
                    // price go to SubmitOrdersActivity with action 1 and category 1. A price of 0
                    // or a null body counts as already published.
                    if (it != null && it.getPublishPrice() > 0) {
                        //去支付
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 1);
                        bundle.putInt("category", 1);
                        bundle.putString("info_id", it.getId());
                        bundle.putDouble("price", it.getPublishPrice());
                        openActivityWithBundle(SubmitOrdersActivity.class, bundle);
                    } else {
                        // Posts a NewsRefreshEvent on the default EventBus for its subscribers.
                        EventBus.getDefault().post(new NewsRefreshEvent("news", 0L, 4, 1));
                        dismissLoadingDialog();
                        ToastUtils.showShortToast("发布成功");
                    }
                    // The screen closes in both branches.
                    finish();
                },(e)->{
                    dismissLoadingDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }

    //上传图片
    public void uploadImages() {
        List<File> files = new ArrayList<>();
        // Skips the add tile, so only picked images are sent as files.
        for (ReleaseImagerBean imagerBean : imageList) {
            if (imagerBean.isChecked()) {
                continue;
            }
            files.add(new File(imagerBean.getImagePath()));
        }
        // Sends all files in one multipart request with module 30. The returned URL list is joined
        // with commas into picUrls before the post is submitted.
        RxHttp.postForm("file/upload")
                .add("module",30)
                .addFiles("files", files)
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe((list) -> {
                    picUrls = Utils.join(list, ",");
                    params.put("picUrls", picUrls);
                    submitDerbyInfo();
                }, (e) -> {
                    HttpExceptionUtils.handleException(e);
                    dismissLoadingDialog();
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result under request code 188 is handled, so a cancelled pick
        // keeps the earlier images.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    selectedMedia = PictureSelector.obtainSelectorList(data);
                    // The grid is rebuilt from the whole new selection rather than appended to,
                    // with the add tile placed last. An empty selection leaves the grid as it is,
                    // while selectedMedia becomes empty.
                    if (selectedMedia.size() > 0) {
                        List<ReleaseImagerBean> newList = new ArrayList<>();
                        for (LocalMedia localMedia : selectedMedia) {
                            ReleaseImagerBean item = toImageBean(localMedia);
                            newList.add(item);
                        }
                        newList.add(new ReleaseImagerBean(true));
                        imageAdapter.setList(newList);
                    }
                    break;
            }
        }
    }

    /**
     * Handles two message codes. Message 1 carries a list of uploaded URLs, which are joined into
     * picUrls and submitted; message 0 reports an upload failure and hides the loader.
     */
    public class HandlerFile extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                List list = (List) msg.obj;
                picUrls = Utils.join(list, ",");
                params.put("picUrls",picUrls);
                submitDerbyInfo();
            } else if (msg.what == 0) {
                ToastUtils.showShortToast("文件上传失败");
                dismissLoadingDialog();
            }
        }
    }


}
