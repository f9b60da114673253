/*
 * A screen with only a title bar: it binds the bar to the activity and gives its right-hand text
 * onBackClick, whose empty body leaves that tap without effect.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class MessageDetailsActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        mTitleBar.setRightTextClickListener(MessageDetailsActivity::onBackClick);
    }

    /**
     * Static, so it can be passed as a method reference without capturing the activity.
     */
    public static void onBackClick(final View view) {

    }
}
