/*
 * Titles the page from the "action" extra and places a BillFragmeng created with the same action
 * in the bill_showView container. An action of 0 is titled 已出账单 and any other value 未出账单.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.fragment.BillFragmeng;

public class BillActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    public int action;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        action = getIntent().getIntExtra("action", 0);
        mTitleBar.bindActivity(this);
        mTitleBar.setTitle(action == 0 ? "已出账单" : "未出账单");
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.bill_showView, BillFragmeng.newInstance(action)).commit();
        // Runs the replace at once instead of waiting for the next frame, so the fragment is
        // attached before initViews returns.
        fragmentManager.executePendingTransactions();
    }
}
