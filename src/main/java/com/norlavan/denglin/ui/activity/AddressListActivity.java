/*
 * Lists the user's shipping addresses with pull-to-refresh. Row buttons set an address as default,
 * delete it after confirmation, or open it in AddAddressActivity for editing, and the title bar's
 * right icon opens the same screen empty. Add and edit both go through one launcher, and result
 * 101 triggers a full reload. When started with "action" 1, tapping a row returns that address
 * with result 101 and finishes. Setting a default and deleting update the adapter locally on
 * success, while a list load replaces everything.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.AddressListBean;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.AddressListAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

/**
 * 收货地址列表
 */
public class AddressListActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.address_list_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.address_list_recyclerview)
    public RecyclerView recyclerView;

    /**
     * The adapter is built on this list, and later changes go through adapter methods such as
     * setList rather than this field.
     */
    public List<AddressListBean> addresses = new ArrayList<>();
    public AddressListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    /**
     * 0 when no "action" extra is given. Only 1 changes the title, but any non-zero value turns
     * row taps into a selection that is returned to the caller.
     */
    public int action = 0;
    public ActivityResultLauncher<Intent> launcher;

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        action = getIntent().getIntExtra("action", 0);
        if (action == 1) {
            mTitleBar.setTitle("选择地址");
        }
        mTitleBar.bindActivity(this);
        mTitleBar.setRightIconClickListener(this::onAddClick);

        adapter = new AddressListAdapter(addresses);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        //设置子布局点击事件
        adapter.addChildClickViewIds(R.id.item_address_list_default, R.id.item_address_list_delete, R.id.item_address_list_updata);

        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);

        //添加刷新监听事件
        refresh.setOnRefreshListener(this::onRefresh);

        EmptyLayout emptyLayout = new EmptyLayout(context);
        emptyLayout.setEmptyText("您还未添加地址，请先添加地址！");
        // The empty view is shown whenever the adapter's list is empty, including after the last
        // address is removed.
        adapter.setEmptyView(emptyLayout);

        // The launcher is created here, before any click can use it, because onAddClick and the
        // edit button both launch through it.
        launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Only 101 reloads. Leaving the edit screen any other way, such as pressing back,
            // keeps the current list.
            if (result.getResultCode() == 101) {//修改或添加成功重新加载数据
                showLoadingDialog("");
                loadAddresses();
            }
        });
        // The first load shows neither the loading dialog nor the refresh spinner.
        loadAddresses();
    }



    /**
     * 添加地址
     */
    private void onAddClick(View v) {
        if (ClickDebouncer.isFastClick(v)) return;
        Intent intent = new Intent(context, AddAddressActivity.class);
        launcher.launch(intent);
    }


    /**
     * 子布局点击事件
     *
     * @param adapter  数据源
     * @param view     控件
     * @param position 位置
     */
    private void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Fast taps are checked by row position, not by view id.
        if (ClickDebouncer.isFastClick(position)) return;
        AddressListBean bean = (AddressListBean) adapter.getItem(position);
        Intent intent = null;
        switch (view.getId()) {
            case R.id.item_address_list_default:
                //设置为默认地址
                if (bean.getDefaultOption() == 0) {
                    setDefaultAddress(bean.getId());
                }
                break;
            case R.id.item_address_list_delete:
                //删除地址
                confirmDelete(bean.getId());
                break;
            case R.id.item_address_list_updata:
                //修改地址
                intent = new Intent(context, AddAddressActivity.class);
                intent.putExtra("bean", bean);
                launcher.launch(intent);
                break;
        }
    }


    /**
     * 选择收货地址
     */
    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // In manage mode (action 0) row taps do nothing.
        if (action == 0 || ClickDebouncer.isFastClick(position)) return;
        AddressListBean bean = (AddressListBean) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        // The caller gets the chosen address in the "bean" extra with result code 101.
        setResult(101, intent);
        finish();
    }


    /**
     * 刷新数据
     */
    private void onRefresh() {
        loadAddresses();
    }


    /**
     * 设置为默认收货地址
     *
     * @param id 收货地址ID
     */
    public final void setDefaultAddress(long id) {
        showLoadingDialog("");
        // The id is appended to the path, so id 7 posts to "member/address/default/7".
        RxHttp.postForm("member/address/default/" + id)
                .setTag(this.className)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> onDefaultSuccess(id, data), this::onDefaultError);
    }


    /**
     * 刷新数据
     */
    public final void loadAddresses() {
        // This method shows no dialog itself. Callers that want one show it first, and both
        // callbacks dismiss it.
        RxHttp.postForm("member/address/list")
                .setTag(this.className)
                .asList(AddressListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onListLoaded, this::onListError);
    }


    /**
     * 出现确认删除对话框
     *
     * @param id ID
     */
    public final void confirmDelete(long id) {
        PromptBoxDialog dialog = new PromptBoxDialog(context);
        dialog.setTitleText("删除地址");
        dialog.setContentText("是否删除该地址？");
        dialog.setConfirmTextColor(R.color.c_caveat_n);
        dialog.setConfirmText("确认删除");
        dialog.setOnBtnClickListener(which -> {
            // Deletion runs only when the dialog reports which as 1.
            if (which == 1) removeAddress(id);
        });
        dialog.show();
    }


    /**
     * 删除收货地址
     *
     * @param id 收货地址ID
     */
    public final void removeAddress(long id) {
        showLoadingDialog("");
        // The id goes into the path, as in setDefaultAddress.
        RxHttp.postForm("member/address/remove/" + id)
                .setTag(this.className)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> onRemoveSuccess(id, data), this::onRemoveError);
    }


    private void onRemoveSuccess(long id, String data) throws Throwable {
        dismissLoadingDialog();
        // The row is removed from the adapter by id without reloading the list.
        adapter.removeAddressById(id);
    }

    private void onRemoveError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }


    private void onListLoaded(List<AddressListBean> data) throws Throwable {
        dismissLoadingDialog();
        // Stops the spinner only if a pull-to-refresh started it. The null check covers a view
        // that has already been unbound.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // setList replaces the whole list with the server's copy.
        adapter.setList(data);
    }

    private void onListError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        // The spinner is also stopped on failure, so the user can pull to refresh again.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        HttpExceptionUtils.handleException(throwable);
    }


    private void onDefaultSuccess(long id, String data) throws Throwable {
        dismissLoadingDialog();
        // The default is updated locally in the adapter by id instead of reloading the list.
        adapter.setDefaultAddress(id);
    }

    private void onDefaultError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

}
