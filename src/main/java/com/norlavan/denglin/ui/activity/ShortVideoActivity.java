/*
 * Hosts the short video section: a three-page ViewPager2 with feed pages 0 and 1 and a member
 * video page, switched only by the TabLayout, plus back, upload and search buttons. Selecting a
 * tab moves the pager and bolds the tab title. The page callback selects the matching tab,
 * restarts playback on feed pages and releases all players on the member page. Lifecycle and back
 * presses are forwarded to GSYVideoManager, and upload opens a video picker whose result goes to
 * ReleaseVideoActivity.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.MainAdapter;
import com.norlavan.denglin.ui.fragment.MeVideoFragment;
import com.norlavan.denglin.ui.fragment.ShortVideoFragment;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频主页
 */
public class ShortVideoActivity extends BaseActivity {

    @BindView(R.id.short_video_viewpager)
    public ViewPager2 mViewPage;
    public MainAdapter adapter;
    @BindView(R.id.short_video_tabLayout)
    public TabLayout mTabLayout;
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        // Black status bar, with the content fitted to the window.
        UltimateBarX.statusBar(this)
                .fitWindow(true)
                .light(false)
                .colorRes(R.color.black)
                .apply();

        // The list order must follow the tab order, because the page position is used both to look
        // up the tab and as the argument to fragment.restart.
        fragments.add(ShortVideoFragment.newInstance(0));
        fragments.add(ShortVideoFragment.newInstance(1));
        fragments.add(MeVideoFragment.newInstance(TokenUtils.getInstance().getMemberId()));
        adapter = new MainAdapter(this, fragments);
        mViewPage.setAdapter(adapter);
        // With swiping off, pages change in this class only through setTabSelected.
        mViewPage.setUserInputEnabled(false);
        // Runs before the tab listener is attached, so it sets page 0 without animation and bolds
        // the first tab itself.
        setTabSelected(mTabLayout.getTabAt(0), true);// 默认选中第一个

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 选中加粗
                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 取消加粗
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 已经选中
            }
        });

        // 切换时设置为选中状态
        mViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Here the tab is usually already selected by the tab listener, so this lands in
                // onTabReselected, which does nothing; that keeps tab and page updates from
                // looping. It assumes there is a tab for each page, because getTabAt returns null
                // otherwise.
                mTabLayout.getTabAt(position).select();

                Fragment mFragment = fragments.get(position);
                if (mFragment instanceof ShortVideoFragment) {
                    ShortVideoFragment fragment = (ShortVideoFragment) mFragment;
                    // 延迟重新播放
                    mTabLayout.postDelayed(() -> fragment.restart(position), 100);
                } else {
                    // 别的Fragment 页面释放视频播放窗口
                    GSYVideoManager.releaseAllVideos();
                }
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Player pause and resume follow the activity's own pause and resume.
        GSYVideoManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @OnClick({R.id.short_video_back, R.id.short_video_add, R.id.short_video_search})
    public void onClick(View view) {

        if (clickDebouncer.isFastClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.short_video_back:// 返回
                finish();
                break;
            case R.id.short_video_add:// 添加
                pickVideo();
                break;
            case R.id.short_video_search:// 搜索
                openActivity(SearchVideoActivity.class);
                break;
        }

    }

    /**
     * 选择视频
     */
    public final void pickVideo() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())// 视频
                .setSelectionMode(SelectModeConfig.SINGLE)// 单选
                .setFilterVideoMaxSecond(180)
                .setFilterVideoMinSecond(3)
                .setRecordVideoMaxSecond(180)
                .setRecordVideoMinSecond(3)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())// 设置图片的加载引擎
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // In single mode with the 3 to 180 second filter, a non-empty result opens
                        // ReleaseVideoActivity with the selection under "list". A null or empty
                        // result, like a cancel, changes nothing.
                        if (result != null && result.size() > 0) {
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelableArrayList("list", result);
                            openActivityWithBundle(ReleaseVideoActivity.class, mBundle);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Used by initView and the tab listener. A selected tab also moves the pager without smooth
     * scrolling, and the trimmed title is rewritten with one style span. Example: a 4-character
     * title gets BOLD over 0 to 4 when selected and NORMAL when unselected.
     */
    public final void setTabSelected(TabLayout.Tab tab, boolean isSelected) {

        // A tab without text is skipped entirely, including the page change.
        if (tab != null && tab.getText() != null) {

            if (isSelected) {
                int position = tab.getPosition();
                mViewPage.setCurrentItem(position, false);
            }

            // SpannableString对象
            String text = tab.getText().toString().trim();
            SpannableString spannableString = new SpannableString(text);
            // 设置字体样式正常，BOLD加粗，ITALIC倾斜
            StyleSpan styleSpan = new StyleSpan(isSelected ? Typeface.BOLD : Typeface.NORMAL);
            spannableString.setSpan(styleSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tab.setText(spannableString);
        }
    }

    @Override
    public void onBackPressed() {
        // While a player is full screen, backFromWindowFull leaves full screen and the press is
        // consumed; otherwise back is handled normally.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

}
