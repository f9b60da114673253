/*
 * Presents a two-level profession picker: the top list comes from the bundled profession.json
 * asset, and selecting a row swaps the second list to that row's sub titles. Picking a sub title
 * either saves it as the member's job through member/updateUmsMember and broadcasts
 * UpdataPersonalDataEvent, or, with action 1, only posts a ProfessionEvent. Both of these paths
 * finish the activity. Tapping a top row leaves exactly that row flagged as selected.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.base.ProfessionBean;
import com.norlavan.common.event.ProfessionEvent;
import com.norlavan.common.event.UpdataPersonalDataEvent;
import com.norlavan.common.utils.ReadAssetsFileUtil;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.ProfessionAdapter;
import com.norlavan.denglin.ui.adapter.ProfessionSubAdapter;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class ProfessionActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.profession_list1)
    public RecyclerView list1;

    @BindView(R.id.profession_list2)
    public RecyclerView list2;

    /**
     * Handed to ProfessionAdapter in initViewData; the row click handler clears and sets flags
     * through this list by position.
     */
    public List<ProfessionBean> professionList =new ArrayList<>();
    public List<String> subProfessionTitles =new ArrayList<>();
    /**
     * Request body for the update; only the job key is ever put into it.
     */
    public Map<String, Object> updateParams =new HashMap<>();

    public ProfessionAdapter professionAdapter;
    public ProfessionSubAdapter subProfessionAdapter;

    public String selectedProfession;// 选择的 二级 标题
    /**
     * Any value other than 0 or 1 makes a sub-title tap do nothing.
     */
    public int action;               // 0-直接更新资料，1-通过事件返回选择

    @Override
    public int getLayoutId() {
        return R.layout.activity_profession;
    }

    @Override
    public void initViewData(@Nullable Bundle bundle) {
        action = getIntent().getIntExtra("action", 0);
        mTitleBar.bindActivity(this);

        professionAdapter =new ProfessionAdapter(professionList);
        list1.setLayoutManager(new LinearLayoutManager(context));
        list1.setAdapter(professionAdapter);
        professionAdapter.setOnItemClickListener(this::onProfessionItemClick);

        subProfessionAdapter =new ProfessionSubAdapter(subProfessionTitles);
        list2.setLayoutManager(new LinearLayoutManager(context));
        list2.setAdapter(subProfessionAdapter);
        subProfessionAdapter.setOnItemClickListener(this::onSubProfessionItemClick);

        // Both adapters must exist before loading, since loadProfessions writes into both.
        loadProfessions();
    }


    public final void loadProfessions() {
        String jsonString = ReadAssetsFileUtil.readAssetFile(this, "profession.json");
        
        List<ProfessionBean> professionBeans = GsonUtil.fromJson(jsonString, new TypeToken<ArrayList<ProfessionBean>>() {}.getType());
        // The first entry starts selected and its sub titles fill the second list; the asset must
        // hold at least one entry because index 0 is read unchecked.
        professionBeans.get(0).setSelect(true);
        professionAdapter.setList(professionBeans);

        subProfessionAdapter.setList(professionBeans.get(0).getSubTitle());
    }
    
    private void onProfessionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Repeat taps are dropped by fastClickChecker, keyed by position.
        if (fastClickChecker.isFastClick(position)) return;

        ProfessionBean profession = (ProfessionBean) adapter.getItem(position);

        // Tapping the row that is already selected does nothing, which avoids a needless refresh
        // of both lists.
        if (profession.isSelect()) {
            return;
        }

        // Clears every flag and then sets the tapped one, so exactly one row is highlighted after
        // notifyDataSetChanged.
        for (ProfessionBean item : professionList) {
            item.setSelect(false);
        }
        professionList.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
        subProfessionAdapter.setList(profession.getSubTitle());
    }

    private void onSubProfessionItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (fastClickChecker.isFastClick(position)) return;

        selectedProfession = (String) adapter.getItem(position);

        if (action==0) {
            updateParams.put("job", selectedProfession);
            updateProfession();
        } else if (action == 1) {
            // 通知页面 更新
            EventBus.getDefault().post(new ProfessionEvent(selectedProfession));
            finish();
        }
    }

    public final void updateProfession() {
        showLoadingDialog("");
        // Posts updateParams as a JSON body; the loading dialog is closed in either handler.
        RxHttp.postJson("member/updateUmsMember")
                .addAll(updateParams)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUpdateSuccess,this::onUpdateError);
    }

    private void onUpdateSuccess(String s) throws Throwable {
        dismissLoadingDialog();
        // Listeners get the chosen sub title only after the server accepts it; on error the screen
        // stays open for another pick.
        EventBus.getDefault().post(new UpdataPersonalDataEvent(2, selectedProfession));
        finish();
    }

    private void onUpdateError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }
}
