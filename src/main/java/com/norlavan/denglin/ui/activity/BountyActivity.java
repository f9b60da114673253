/*
 * Shows the totals and remaining stock of one reward, looked up by the id passed in the launching
 * intent. initViewData reads reward_id and starts loadBountyInfo, which shows a loading dialog and
 * passes the result to onBountyLoaded or onBountyError. Both handlers close the dialog. The
 * success path stores the bean and fills the four text views through showBountyInfo.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.BountyBean;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;

import rxhttp.RxHttp;

public class BountyActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.bounty_total_amount)
    public TextView totalAmountTv;

    @BindView(R.id.bounty_total_num)
    public TextView totalNumTv;

    @BindView(R.id.bounty_remaining_amount)
    public TextView remainingAmountTv;

    @BindView(R.id.bounty_remaining_num)
    public TextView remainingNumTv;

    public long rewardId;
    public BountyBean bounty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bounty;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        // A missing extra yields 0, so the request path becomes profit/reward/info/0 rather than
        // failing here.
        rewardId = getIntent().getLongExtra("reward_id", 0);

        loadBountyInfo();
    }

    public final void loadBountyInfo() {
        showLoadingDialog("");
        // The reward id is appended to the path, and whichever handler runs must close the dialog
        // opened on the line above.
        RxHttp.get("profit/reward/info/" + rewardId)
                .setTag(className)
                .asClass(BountyBean.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        this::onBountyLoaded,
                        this::onBountyError
                );
    }

    private void onBountyLoaded(BountyBean bean) throws Throwable {
        dismissLoadingDialog();
        // Kept in a field so showBountyInfo can read it without parameters.
        bounty = bean;
        showBountyInfo();
    }

    private void onBountyError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    public final void showBountyInfo() {
        // Guards against a call made before any load has succeeded.
        if (bounty == null) {
            return;
        }

        // When the value is a Number, MessageFormat applies locale grouping, so 1200 prints as ￥
        // 1,200 in an English locale; a String is inserted unchanged.
        totalAmountTv.setText(MessageFormat.format("￥ {0}", bounty.getRewardActualAmount()));
        totalNumTv.setText(MessageFormat.format("{0}个", bounty.getRewardQuantity()));
        remainingAmountTv.setText(MessageFormat.format("￥ {0}", bounty.getRewardActualAmountStock()));
        remainingNumTv.setText(MessageFormat.format("{0}个", bounty.getRewardQuantityStock()));
    }

}
