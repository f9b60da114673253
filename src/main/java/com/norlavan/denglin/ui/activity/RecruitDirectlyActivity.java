/*
 * Shows a form for publishing an entry whose kind comes from the ChooseListBean passed as the
 * "item" extra. Its type sets the title text, whether the industry row is visible, the intro
 * label, and which ReleaseDataUtils list fills the labels. Images appear in a three-column grid,
 * and the industry row opens a single-choice dialog whose index is kept in selectedIndustry.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.ReleaseImagerBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.view.LabelsView;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.ReleaseImagerAdapter;
import com.norlavan.denglin.utils.ReleaseDataUtils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RecruitDirectlyActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.recruit_directly_label)
    public LabelsView labelList;
    @BindView(R.id.recruit_directly_imager)
    public RecyclerView imagerList;
    @BindView(R.id.recruit_directly_industry_lay)
    public LinearLayout industryLay;
    @BindView(R.id.recruit_directly_industry)
    public TextView industryTv;
    @BindView(R.id.recruit_directly_content)
    public EditText contentEd;
    @BindView(R.id.recruit_directly_contact)
    public EditText contactEd;
    @BindView(R.id.recruit_directly_phone)
    public EditText phoneEd;
    @BindView(R.id.recruit_directly_box)
    public CheckBox checkBox;
    @BindView(R.id.recruit_directly_tx)
    public TextView tx;

    /**
     * Starts with one ReleaseImagerBean built with true, added in initViewData before the adapter
     * is created.
     */
    public List<ReleaseImagerBean> imagers = new ArrayList<>();
    public ReleaseImagerAdapter imagerAdapter;
    public ChooseListBean chooseItem;

    public String[] industries = new String[]{"酒店餐饮", "建筑家装", "娱乐休闲", "零售百货", "家装保安", "汽车服务", "物流运输", "教育培训", "广告媒体", "金融保险", "医疗保险", "厂矿企业", "其他"};
    /**
     * Index into industries, kept across dialog openings so the last pick is preselected.
     */
    public int selectedIndustry = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recruit_directly;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        // The intent must carry a ChooseListBean under "item"; without it the title line below
        // fails.
        chooseItem = (ChooseListBean) getIntent().getSerializableExtra("item");
        mTitleBar.bindActivity(this);
        mTitleBar.setTitle("发布" + chooseItem.title);
        // Type 0 shows the industry row and uses "服务介绍" and getSecondList; every other type hides
        // the row and uses "自我介绍" and getFirstList.
        industryLay.setVisibility(chooseItem.type == 0 ? View.VISIBLE : View.GONE);
        tx.setText(chooseItem.type == 0 ? "服务介绍" : "自我介绍");
        imagers.add(new ReleaseImagerBean(true));
        imagerAdapter = new ReleaseImagerAdapter(imagers);
        // The decoration's span count of 3 matches the GridLayoutManager's three columns, and the
        // spacing is 15 dp converted to pixels.
        imagerList.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(15.0F), true));
        imagerList.setLayoutManager(new GridLayoutManager(context, 3));
        imagerList.setAdapter(imagerAdapter);
        labelList.setLabels(chooseItem.type == 0 ? ReleaseDataUtils.getSecondList() : ReleaseDataUtils.getFirstList());
    }

    @OnClick({R.id.recruit_directly_industry_lay, R.id.recruit_directly_btn})
    public void onClick(View view) {
        if (clickDebouncer.isFastClick(view.getId())) return;
        // Only the industry row has a case here.
        switch (view.getId()) {
            case R.id.recruit_directly_industry_lay:
                showIndustryDialog();
                break;
        }
    }

    /**
     * 行业列表
     */
    public final void showIndustryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        // Each tap updates selectedIndustry at once, so picking index 3 and then cancelling leaves
        // industryTv unchanged but preselects index 3 the next time.
        builder.setSingleChoiceItems(industries, selectedIndustry, (dialogInterface, i) -> {
            selectedIndustry = i;
            LogUtils.e("which", String.valueOf(i));
        });
        builder.setPositiveButton("确定", (dialogInterface, i) -> {
            // The shown text changes only on confirm.
            industryTv.setText(industries[selectedIndustry]);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton("取消", (dialogInterface, i) -> dialogInterface.dismiss());
        builder.show();
    }
}
