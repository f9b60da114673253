/*
 * Shows a QR code for a user, group or organization passed in through Intent extras, together with
 * its name, icon and optional search id. The user can copy the id or save the whole card to the
 * gallery. initViewData reads the extras, encodes "denglin:<action>:<qrcode_id>" into a 200dp
 * bitmap, then refreshView fills the text and icon according to action. The title-bar save icon
 * hides the copy link, draws the card view into a bitmap, saves it and shows the link again, so
 * the link never appears in the saved image.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.FileUtils;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

import java.text.MessageFormat;

public class QRCodeActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.qrcode_icon)
    public ImageView iconIv;
    @BindView(R.id.qrcode_name)
    public TextView nameTv;
    @BindView(R.id.qrcode_content)
    public ImageView contentIv;
    @BindView(R.id.qrcode_prompty)
    public TextView promptyTv;
    @BindView(R.id.qrcode_code)
    public TextView codeTv;
    @BindView(R.id.qrcode_layout)
    public CardView mCardView;
    /**
     * Null until initViewData encodes it; onSaveClick refuses to save while it is still null.
     */
    public Bitmap qrcodeBitmap;
    @BindView(R.id.qrcode_copy)
    public TextView copyTv;

    /**
     * The "user" default is overwritten in initViewData and becomes null if the extra is missing.
     * Every check is written as "literal".equals(action), so a null action falls into the plain
     * user branches.
     */
    public String action = "user";
    public String name;
    public String searchId;
    public String icon;
    /**
     * A missing qrcode_id extra gives 0, so the encoded text then ends in ":0".
     */
    public long qrcodeId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        mTitleBar.setRightIconClickListener(view->onSaveClick(view));
        action = getIntent().getStringExtra("action");
        name = getIntent().getStringExtra("name");
        searchId = getIntent().getStringExtra("searchId");
        icon = getIntent().getStringExtra("icon");
        qrcodeId = getIntent().getLongExtra("qrcode_id",0L);

        // Long.toString keeps MessageFormat's digit grouping out of the id: action "group" with id
        // 1234567 encodes "denglin:group:1234567", not "1,234,567". A null action is written as
        // "null".
        qrcodeBitmap = QRCodeEncoder.syncEncodeQRCode(MessageFormat.format("denglin:{0}:{1}",action, Long.toString(qrcodeId)),DisplayUtil.dpToPx(200.0F));
        contentIv.setImageBitmap(qrcodeBitmap);

        refreshView();
    }

    private void onSaveClick(View view){
        if (ClickDebouncer.isFastClick(view)){
            return;
        }
        if (qrcodeBitmap == null){
            return;
        }
        // The copy link is hidden before the card is drawn so it stays out of the saved image;
        // saveBitmapFromView makes it visible again.
        copyTv.setVisibility(View.GONE);
        saveBitmapFromView(mCardView);
    }

    public final void refreshView(){
        nameTv.setText(name);

        // Organizations and groups get their own label pattern; any other action, null included,
        // keeps the first one.
        String codeName = "等邻号:{0}";
        if ("group".equals(action)){
            codeName = "个人群号:{0}";
        }else if ("organization".equals(action)){
            codeName = "组织群号:{0}";
        }


        // Organization icons load with the group-info options given 3; every other action uses the
        // avatar options.
        if ("organization".equals(action)) {
            Glide.with(this).load(icon).apply(GlideUtils.getGroupInfoOptions(3)).into(iconIv);
        }else {
            Glide.with(this).load(icon).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        }

        // An empty or null searchId hides the code line entirely.
        if (TextUtils.isEmpty(searchId)){
            codeTv.setVisibility(View.GONE);
        }else {
            codeTv.setVisibility(View.VISIBLE);
            codeTv.setText(MessageFormat.format(codeName, searchId));
        }

    }

    @OnClick({R.id.qrcode_copy})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.qrcode_copy://复制
                String codeStr = codeTv.getText().toString();
                // Organizations copy the displayed name. Others copy the whole formatted code
                // line, label included, such as "等邻号:abc" for searchId "abc".
                if ("organization".equals(action)) {
                    codeStr = nameTv.getText().toString();
                }
                if (!TextUtils.isEmpty(codeStr)) {
                    SystemUtils.copyToClipboard(codeStr);
                    ToastUtils.showShortToast("已复制到剪切板！");
                }
                break;
        }
    }

    public void saveBitmapFromView(View view) {
        showLoadingDialog("");
        // The view must already be laid out: a width or height of 0 makes Bitmap.createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        Matrix matrix = new Matrix();
        // A scale of 1 on both axes leaves destBitmap the same pixel size as the drawn card.
        matrix.postScale(1f, 1f);
        Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),matrix, true);

        // The image is written on the calling thread before the loading dialog is dismissed.
        FileUtils.saveImageToGallery(context, destBitmap);
        dismissLoadingDialog();
        ToastUtils.showShortToast("下载成功");

        copyTv.setVisibility(View.VISIBLE);

    }
}
