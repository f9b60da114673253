/*
 * Lets the user write after-sales text with a live character count and attach up to six images
 * chosen through PictureSelector. initViewData builds a three-column image grid that starts with a
 * single bean built with true. Clicking a bean whose isChecked() is true opens the picker with
 * request code 188. onActivityResult then rebuilds the grid from the picked media. selectedMedia
 * is fed back to the picker so the earlier choices are preselected the next time it opens.
 */
package com.norlavan.denglin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ReleaseImagerBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.ReleaseImagerAdapter;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class AfterSalesActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.after_sales_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.after_sales_content)
    public EditText contentEd;
    @BindView(R.id.after_sales_content_num)
    public TextView contentNumTv;
    public ReleaseImagerAdapter imageAdapter;
    /**
     * Initial backing list handed to the adapter; at the start it holds only the bean built with
     * true.
     */
    public List<ReleaseImagerBean> imageBeans = new ArrayList<>();
    /**
     * Last selection returned by the picker, passed back through setSelectedData so reopening the
     * picker shows those images already ticked.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_after_sales;
    }

    @Override
    public void initViewData(@Nullable Bundle arguments) {
        mTitleBar.bindActivity(this);
        imageBeans.add(new ReleaseImagerBean(true));
        imageAdapter = new ReleaseImagerAdapter(imageBeans);
        // The span count of 3 here must match the GridLayoutManager set below, or the spacing is
        // computed for the wrong number of columns.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(15.0f), true);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(this::onImageItemClick);
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200, so 12 typed characters read "12/200"; it
                // recounts on every change, including deletions.
                contentNumTv.setText(MessageFormat.format("{0}/200", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void onImageItemClick(BaseQuickAdapter adapter, View view, int position) {
        ReleaseImagerBean item = (ReleaseImagerBean) adapter.getItem(position);
        // Only beans whose isChecked() is true open the picker; a click on any other item does
        // nothing.
        if (item.isChecked()) {
            openGallery5();
        }
    }

    public final ReleaseImagerBean toImageBean(LocalMedia localMedia) {
        String realPath = localMedia.getRealPath();
        // Uses the compressed file when the compress engine produced one, otherwise the original
        // real path.
        String url = localMedia.isCompressed() ? localMedia.getCompressPath() : realPath;
        ReleaseImagerBean imagerBean = new ReleaseImagerBean(url);
        return imagerBean;
    }

    public final void openGallery5() {
        // Images only, multi-select, capped at 6 in total; 188 must match the case in
        // onActivityResult or the result is ignored.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setSelectedData(selectedMedia)
                .setMaxSelectNum(6)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both the grid and selectedMedia as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainSelectorList(data);

                    // On an empty result the grid stays as it was, while selectedMedia has already
                    // become the empty list.
                    if (selectedMedia.size() > 0) {
                        List<ReleaseImagerBean> tempBeanList = new ArrayList<>();
                        for (LocalMedia media : selectedMedia) {
                            tempBeanList.add(toImageBean(media));
                        }
                        // Appends the bean built with true after the images so the grid keeps an
                        // item that reopens the picker; for example, 3 picks give 4 cells.
                        tempBeanList.add(new ReleaseImagerBean(true));
                        imageAdapter.setList(tempBeanList);
                    }
                    break;
            }
        }
    }
}
