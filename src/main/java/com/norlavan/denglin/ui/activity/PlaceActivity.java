/*
 * Hosts one fragment in place_showView, chosen by the "action" extra, and titles the bar to match.
 * Action 0 shows a message list built with the "type" extra, and action 1 shows the user's own
 * posts. The extras default to 0 and 1, so an intent without them opens messages with type 1.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.fragment.DynamicFragment;
import com.norlavan.denglin.ui.fragment.DynamicMessageFragment;

public class PlaceActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.place_showView)
    public FrameLayout mFrameLayout;

    public int action = 0;
    public int type = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_place;
    }

    @Override
    public void initViewData(@Nullable Bundle bundle) {
        mTitleBar.bindActivity(this);
        action = getIntent().getIntExtra("action", 0);
        type = getIntent().getIntExtra("type", 1);
        showContentFragment();
    }

    public final void showContentFragment() {
        FragmentManager manager = getSupportFragmentManager();

        // Any other action value sets no title and adds no fragment.
        switch (action) {
            case 0: // 消息
                mTitleBar.setTitle("消息");
                manager.beginTransaction()
                        .replace(R.id.place_showView,
                                DynamicMessageFragment.newInstance(type))
                        .commit();
                break;
            case 1: // 我的发布
                mTitleBar.setTitle("我的发布");
                manager.beginTransaction()
                        .replace(R.id.place_showView,
                                DynamicFragment.newInstance(1))
                        .commit();
                break;
        }

        // Runs the commit at once instead of on a later main-loop pass, so the fragment is
        // attached when initViewData returns.
        manager.executePendingTransactions();
    }
}
