/*
 * Lets the user search shared entities by keyword and open the dynamics screen of the chosen
 * result. initViewData reads an optional conversation id, wires the list and the keyboard Search
 * action, then calls fetchLord. When that id is present, fetchLord asks "group/master" for the
 * group's master and stores in lord whether that is the current IM user. search checks and records
 * the keyword before searchOrganizations sends it as "info". Results go to showSearchResults and
 * failures go to showSearchError, and both close the loading dialog opened for the request. Item
 * clicks pass the org id, the optional group id and the lord flag on in a Bundle.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.OrganizationsBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.OrganizationsListAdapter;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class SearchOrganizationActivity extends BaseActivity {
    @BindView(R.id.search_organization_edit)
    public EditText searchEd;

    @BindView(R.id.search_organization_recyclerview)
    public RecyclerView recyclerView;

    /**
     * Backing list handed to the adapter when it is built in initViewData.
     */
    public List<OrganizationsBean> organizations=new ArrayList<>();
    public OrganizationsListAdapter adapter;
    /**
     * Conversation id from the "con_id" extra. When it is null or empty, fetchLord does nothing
     * and clicks forward no "group_id".
     */
    public String conId;
    /**
     * True only once the group-master reply names the current user. It stays false when conId is
     * empty, when the reply has not arrived yet, or when the request fails, so a click made before
     * the reply forwards false.
     */
    public boolean lord;

    /**
     * Last submitted keyword, read by searchOrganizations, so search must set it before calling
     * that method.
     */
    public String searchKeyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_organization;
    }


    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);

        conId=getIntent().getStringExtra("con_id");

        adapter=new OrganizationsListAdapter(organizations);
        EmptyLayout emptyLayout=new EmptyLayout(context);
        emptyLayout.setEmptyText("没有匹配的结果");
        adapter.setEmptyView(emptyLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The clicked item's numeric id is forwarded as a String under "org_id".
        adapter.setOnItemClickListener((adapter,view,position)->{
           OrganizationsBean organizationsBean= (OrganizationsBean) adapter.getItem(position);
            Bundle bundle=new Bundle();
            bundle.putString("org_id",String.valueOf(organizationsBean.getId()));
            // "group_id" is put only for a real conversation id, so the next screen can tell that
            // the key is absent.
            if(!TextUtils.isEmpty(conId)){
                bundle.putString("group_id",conId);
            }
            bundle.putBoolean("is_lord",lord);
            openActivityWithBundle(OrganizationDynamicsActivity.class,bundle);
        });

        // Only the IME Search action starts a search and returning true consumes it. Other actions
        // return false and keep their default handling.
        searchEd.setOnEditorActionListener((tv,actionId,event)->{
           if(actionId== EditorInfo.IME_ACTION_SEARCH){
               search();
               return true;
           }
           return false;
        });
        // Runs once during setup, and its asynchronous reply changes nothing but lord.
        fetchLord();

    }
    /**
     * Back closes the screen and the search button runs the same path as the keyboard action.
     */
    @OnClick({R.id.search_organization_back, R.id.search_organization_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_organization_back:
                finish();
                break;
            case R.id.search_organization_search:
                search();
                break;
            default:
                break;
        }
    }

    public final void search(){
        // An empty field is ignored, so no request is sent and earlier results stay on screen.
        if(TextUtils.isEmpty(searchEd.getText())){
            return;
        }
        searchKeyword=searchEd.getText().toString();
        LogUtils.e("com","msg:"+searchKeyword);
        // Hides the keyboard before the request so the results and loading dialog are not covered.
        SystemUtils.hideKeyboard(this);
        searchOrganizations();
    }

    public final void searchOrganizations(){
        // Every request must end in showSearchResults or showSearchError, because only they
        // dismiss this dialog.
        showLoadingDialog("");
        // The keyword is sent as the "info" parameter, the request is tagged with className, and
        // it is tied to this activity's lifecycle through RxLife.
        RxHttp.postForm("shared/entity/search")
                .setTag(className)
                .add("info",searchKeyword)
                .asList(OrganizationsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::showSearchResults,this::showSearchError);
    }

    public final void fetchLord(){
        if(TextUtils.isEmpty(conId)){
            return;
        }
        // Sends conId as "groupId". The reply reaches onGroupMasterResult as a Long holding the
        // master's id.
        RxHttp.get("group/master")
                .setTag(className)
                .add("groupId",conId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onGroupMasterResult,throwable->LogUtils.e("com","msg:"+throwable));
    }
    /**
     * Closes the loading dialog, then hands the raw result list to the adapter.
     */
    private void showSearchResults(List list)throws Throwable{
        dismissLoadingDialog();
        adapter.setList(list);
    }

    /**
     * Closes the dialog first so a failure does not leave it open, then leaves reporting to
     * HttpExceptionUtils.
     */
    private void showSearchError(Throwable throwable)throws Throwable{
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }
    private void onGroupMasterResult(Long value)throws Throwable{
        // The flag depends only on whether the returned id is the logged-in IM user.
        lord= IMClientManager.getInstance().isCurrentUser(value);
    }
}
