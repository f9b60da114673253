/*
 * Shows the details layout with a title bar bound to this activity, and is opened from
 * DoingsActivity's doings_invite_inviter_btn.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class DoingsDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_doings_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        mTitleBar.bindActivity(this);
    }
}
