/*
 * Hosts four tab pages in a ViewPager2 whose swiping is disabled, so the page changes only when
 * one of the four tab labels is tapped. The int tabIndex is the shared state: resetTabStyles reads
 * it to restore the selected label to its normal style, onClick then writes the new index, and
 * selectTab moves the pager to it and highlights the passed label, so those three steps must run
 * in that order. A fifth tap target starts a separate release screen through an intent action. An
 * EventBus subscription, registered in initView and removed in onDestroy, shows or hides the
 * unread-message badge.
 */
package com.norlavan.makefriends.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.event.DatingInputEvent;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.ui.adapter.DatingFragmentAdapter;
import com.norlavan.makefriends.ui.fragment.DatingFateFragment;
import com.norlavan.makefriends.ui.fragment.DatingMeFragment;
import com.norlavan.makefriends.ui.fragment.DatingMessageFragment;
import com.norlavan.makefriends.ui.fragment.DatingMovingFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：缘分界面
 */
public class DatingActivity extends BaseActivity {

    @BindView(R2.id.dating_viewpager)
    public ViewPager2 viewPager;

    @BindView(R2.id.dating_fate)
    public TextView fateTv;

    @BindView(R2.id.dating_dynamic)
    public TextView dynamicTv;

    @BindView(R2.id.dating_message)
    public TextView messageTv;

    @BindView(R2.id.dating_me)
    public TextView meTv;

    @BindView(R2.id.dating_release_dynamic)
    public TextView releaseDynamicTv;

    @BindView(R2.id.dating_message_unread)
    public TextView messageUnreadTv;

    /**
     * Created in initView over the fragments list, so the list order decides which page each
     * tabIndex value shows.
     */
    public DatingFragmentAdapter fragmentAdapter;

    /**
     * Page order is fate, moving, message, me, matching tabIndex 0 to 3 and the label checks in
     * resetTabStyles and onClick.
     */
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Index of the selected tab, 0 to 3. It must change only between resetTabStyles and selectTab,
     * because the first uses the old value and the second the new one.
     */
    public int tabIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dating;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);
        fragments.add(new DatingFateFragment());
        fragments.add(new DatingMovingFragment());
        fragments.add(new DatingMessageFragment());
        fragments.add(new DatingMeFragment());
        fragmentAdapter = new DatingFragmentAdapter(this,fragments);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setUserInputEnabled(false);
        // The limit equals the page count (4), so every page stays created while this screen is
        // shown instead of being rebuilt on each tab switch.
        viewPager.setOffscreenPageLimit(fragments.size());

        // With tabIndex still 0, this resets the fate label, and selectTab then highlights it and
        // shows page 0 as the starting state.
        resetTabStyles();
        selectTab(fateTv);

        EventBus.getDefault().register(this);
    }

    /**
     * Returns the label for the current tabIndex to 14sp, non-bold text in the main text color.
     * Values outside 0 to 3 change nothing. It must run before tabIndex is set to the new tab.
     */
    public void resetTabStyles() {
        if (tabIndex == 0) {
            fateTv.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_main_tx));
            fateTv.setTextSize(14);
            fateTv.getPaint().setFakeBoldText(false);
        } else if (tabIndex == 1) {
            dynamicTv.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_main_tx));
            dynamicTv.setTextSize(14);
            dynamicTv.getPaint().setFakeBoldText(false);
        } else if (tabIndex == 2) {
            messageTv.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_main_tx));
            messageTv.setTextSize(14);
            messageTv.getPaint().setFakeBoldText(false);
        } else if (tabIndex == 3) {
            meTv.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_main_tx));
            meTv.setTextSize(14);
            meTv.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Moves the pager without animation to tabIndex, not to the passed label, so callers must pass
     * the label that matches tabIndex. The label becomes 16sp, bold and c_89c997. The status bar
     * uses c_89c997 only on tab 3 and white on the others.
     */
    public final void selectTab(TextView textView) {
        viewPager.setCurrentItem(tabIndex,false);
        textView.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_89c997));
        textView.setTextSize(16);
        textView.getPaint().setFakeBoldText(true);
        if (tabIndex == 3) {
            setStatusBarColor(com.norlavan.common.R.color.c_89c997);
        } else {
            setStatusBarColor(R.color.white);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void datingInputEvent(DatingInputEvent bean) {
        // Only type 3 events are handled here. Content "1" shows the badge, and any other content,
        // null included, hides it.
        if (bean.type == 3) {
            if ("1".equals(bean.content)) {
                messageUnreadTv.setVisibility(View.VISIBLE);
            } else {
                messageUnreadTv.setVisibility(View.GONE);
            }
        }

    }

    @OnClick({R2.id.dating_fate_lay, R2.id.dating_dynamic_lay,
            R2.id.dating_message_lay, R2.id.dating_me_lay, R2.id.dating_release_dynamic})
    public void onClick(View view) {
        // Taps reported as too fast for the same view id are dropped before any tab logic runs.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.dating_fate_lay) {
            // Re-tapping the selected tab returns early, so its style and page stay as they are.
            if (tabIndex == 0) {
                return;
            }
            resetTabStyles();
            tabIndex = 0;
            selectTab(fateTv);
        } else if (view.getId() == R.id.dating_dynamic_lay) {
            if (tabIndex == 1) {
                return;
            }
            resetTabStyles();
            tabIndex = 1;
            selectTab(dynamicTv);
        } else if (view.getId() == R.id.dating_message_lay) {
            if (tabIndex == 2) {
                return;
            }
            resetTabStyles();
            tabIndex = 2;
            selectTab(messageTv);
        } else if (view.getId() == R.id.dating_me_lay) {
            if (tabIndex == 3) {
                return;
            }
            resetTabStyles();
            tabIndex = 3;
            selectTab(meTv);
        } else if (view.getId() == R.id.dating_release_dynamic) {
            // The release screen is started by an implicit action rather than a class, with module
            // set to 2.
            Intent intent = new Intent("com.norlavan.denglin.RELEASE_DYNAMICS");
            intent.putExtra("module",2);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so events stop reaching this destroyed screen.
        EventBus.getDefault().unregister(this);
    }

}
