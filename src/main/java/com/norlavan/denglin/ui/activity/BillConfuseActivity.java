/*
 * Lets the user raise a question about one bill: it shows the bill passed in the "bean" extra,
 * takes a reason from three radio buttons, a free-text description and up to three gallery images,
 * then posts them to the server. initView wires the image grid, the text watcher and the radio
 * listener. The gallery result replaces the grid's list, and the submit click checks the inputs
 * and then either uploads the images first or posts the form directly. reasonText, descText,
 * selectedMedia and params are the state these callbacks fill in and the submit path reads. A
 * success closes the screen; a failure dismisses the loading dialog and hands the error to
 * HttpExceptionUtils.
 */
package com.norlavan.denglin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.BillBean;
import com.norlavan.common.bean.ReleaseImagerBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.ReleaseImagerAdapter;
import com.norlavan.denglin.utils.BillUtils;
import com.norlavan.denglin.utils.Utils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * ClassName:BillConfuseActivity
 * Description: 账单疑问
 */
public class BillConfuseActivity extends BaseActivity {

    @BindView(R.id.bill_confuse_icon)
    public ImageView iconIv;
    @BindView(R.id.bill_confuse_ttile)
    public TextView titleTv;
    @BindView(R.id.bill_confuse_amount)
    public TextView amountTv;
    @BindView(R.id.bill_confuse_radio)
    public RadioGroup radioGroup;
    @BindView(R.id.bill_confuse_radio1)
    public RadioButton radioButton1;
    @BindView(R.id.bill_confuse_radio2)
    public RadioButton radioButton2;
    @BindView(R.id.bill_confuse_radio3)
    public RadioButton radioButton3;
    @BindView(R.id.bill_confuse_content)
    public EditText contentEd;
    @BindView(R.id.bill_confuse_content_num)
    public TextView contentNumTv;
    @BindView(R.id.bill_confuse_list)
    public RecyclerView recyclerView;

    /**
     * Backing list for the image grid. initView seeds it with one entry built with true; an entry
     * whose isChecked() is true opens the gallery when clicked and is skipped when files are
     * gathered for upload.
     */
    public List<ReleaseImagerBean> images = new ArrayList<>();
    public ReleaseImagerAdapter imageAdapter;
    public BillBean bill;
    /**
     * Form fields for the submit request. The map lives as long as the activity, so a questionPics
     * value put by an upload stays in it for any later submit.
     */
    public Map<String, Object> params = new HashMap<>();
    public String uploadedPics;

    // 0、没有选择 1、对商品或服务不满意，2、交易非本人支付，3、其他问题
    public int reasonIndex;
    /**
     * Label of the checked radio button. Submit stops with a toast while it is empty, which holds
     * until the user picks a reason.
     */
    public String reasonText;
    /**
     * Latest description text, kept in step by the TextWatcher; an empty or null value blocks
     * submit.
     */
    public String descText;
    /**
     * Images from the last gallery result. They are handed back to the selector so earlier picks
     * open pre-selected, and a non-empty list makes submit upload before posting.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_confuse;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.c_89c997);

        bill = (BillBean) getIntent().getSerializableExtra("bean");
        images.add(new ReleaseImagerBean(true));

        imageAdapter = new ReleaseImagerAdapter(images);
        // Spacing for a three-column grid, matching the span count of the layout manager set next;
        // the final true also applies the spacing at the outer edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(15), true));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(imageAdapter);
        // Only the add tile reacts to a tap; tapping a chosen image does nothing here.
        imageAdapter.setOnItemClickListener((adapter, view, i) -> {
            ReleaseImagerBean clickBean = (ReleaseImagerBean) adapter.getItem(i);
            //点击添加项时打开相册
            if (clickBean.isChecked()) {
                openPictureSelector();
            }
        });
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                descText = s.toString();
                // Shows the current length over 150, e.g. 12 typed characters give "12/150"; this
                // listener only displays the count.
                contentNumTv.setText(MessageFormat.format("{0}/150", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Maps the checked button id to a number and to the label that is sent as "question"; an
        // id matching none of the three leaves both values unchanged.
        radioGroup.setOnCheckedChangeListener((group, i) -> {
            if (i == R.id.bill_confuse_radio1) {
                reasonIndex = 1;
                reasonText = "对商品或服务不满意";
            } else if (i == R.id.bill_confuse_radio2) {
                reasonIndex = 2;
                reasonText = "交易非本人支付";
            } else if (i == R.id.bill_confuse_radio3) {
                reasonIndex = 3;
                reasonText = "其他问题";
            }
            LogUtils.e("", "index:" + reasonIndex);
        });

        // Runs after the listeners are in place and does nothing when no bill came in the extra.
        bindBillInfo();
    }

    /**
     * Picks the path the grid and the upload will use: the compressed file when the selector
     * compressed the media, otherwise its real path, e.g. an uncompressed pick keeps
     * getRealPath().
     */
    public final ReleaseImagerBean toImageBean(LocalMedia media) {
        String originPath = media.getRealPath();
        String compressPath;
        if (media.isCompressed()) {
            compressPath = media.getCompressPath();
        } else {
            compressPath = originPath;
        }
        return new ReleaseImagerBean(compressPath);
    }

    public final void bindBillInfo() {
        if (null == bill) {
            return;
        }
        // BillUtils derives the icon, title, amount text and amount colour from the bill; the
        // colour is a resource id, hence getColor.
        BillUtils billUtils = new BillUtils(bill);
        iconIv.setImageResource(billUtils.getIconRes());
        titleTv.setText(billUtils.getTitle());
        amountTv.setText(billUtils.getAmountText());
        amountTv.setTextColor(getColor(billUtils.getAmountColor()));
    }

    /**
     * Opens an image-only gallery with at most three picks, compressing through
     * ImageFileCompressEngine and loading thumbnails with Glide. The result arrives in
     * onActivityResult under request code 188, which must be equal in both places.
     */
    public final void openPictureSelector() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(2)
                .setSelectedData(selectedMedia)
                .setMaxSelectNum(3)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks fall through untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            //结果回调
            selectedMedia = PictureSelector.obtainSelectorList(data);
            // selectedMedia is replaced even by an empty pick, but only a non-empty pick rebuilds
            // the grid. The new list holds the picked images in order followed by one add tile,
            // e.g. two picks give three cells.
            if (selectedMedia.size() > 0) {
                List<ReleaseImagerBean> data1 = new ArrayList<>();
                for (LocalMedia td : selectedMedia) {
                    data1.add(toImageBean(td));
                }
                data1.add(new ReleaseImagerBean(true));
                imageAdapter.setList(data1);
            }
        }

    }

    @OnClick({R.id.bill_confuse_back, R.id.bill_confuse_btn})
    public void onClick(View view) {
        // Repeated taps on the same view that ClickDebouncer reports as too fast are dropped.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.bill_confuse_back:
                finish();
                break;
            case R.id.bill_confuse_btn:
                // submitQuestion reads bill.getId(), so no request starts without a bill.
                if (null == bill) {
                    return;
                }
                // Checks run in order, reason first and then description, and each one stops at
                // the first missing value with a toast.
                SystemUtils.hideKeyboard(this);
                if (TextUtils.isEmpty(reasonText)) {
                    ToastUtils.showShortToast("请选择您遇到的问题？");
                    return;
                }
                if (TextUtils.isEmpty(descText)) {
                    ToastUtils.showShortToast("请输入您遇到的问题描述");
                    return;
                }
                // The loading dialog stays up until one of the success or error handlers dismisses
                // it.
                showLoading("");
                // With picked images, the form is sent only after the upload succeeds, so the
                // strings it returns can be put into params first.
                if (selectedMedia.size() > 0) {
                    uploadImagesThenSubmit();
                } else {
                    submitQuestion();
                }
                break;
        }
    }

    /**
     * Hides the dialog, confirms with a toast and closes the screen; the response body is not
     * read.
     */
    private void onSubmitSuccess(String pass) throws Throwable {
        dismissLoading();
        ToastUtils.showShortToast("提交成功，稍后客服人员会联系您解决问题");
        finish();
    }

    /**
     * Leaves the screen open, so the user can submit again with the same inputs.
     */
    private void onSubmitError(Throwable throwable) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Called either straight from the submit click or from the upload success callback.
     * RxLife.toMain delivers the result on the main thread and ties the subscription to this
     * activity's lifecycle.
     */
    public final void submitQuestion() {
        params.put("tradeId", bill.getId());
        params.put("question", reasonText);
        params.put("questionDesc", descText);

        RxHttp.postForm("profit/account/trade/question/submit")
                .setTag(mTag)
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onSubmitSuccess,
                        this::onSubmitError);
    }

    /**
     * Sends each entry of images that is not the add tile as a "files" part in one multipart form
     * and expects a list of strings back. On success they are joined by Utils.join with "," into
     * questionPics and submitQuestion runs; on failure no question is posted.
     */
    public final void uploadImagesThenSubmit() {
        List<File> files = new ArrayList<>();
        for (ReleaseImagerBean data : images) {
            if (!data.isChecked()) {
                files.add(new File(data.getImagePath()));
            }
        }
        RxHttp.postForm("file/upload")
                .setTag(mTag)
                .add("module", 61)
                .addFiles("files", files)
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                            uploadedPics = Utils.join(list, ",");
                            params.put("questionPics", uploadedPics);
                            submitQuestion();
                        },
                        throwable -> {
                            HttpExceptionUtils.handleException(throwable);
                            dismissLoading();
                        });
    }
}
