/*
 * Full-screen reader for text passed in the "content" extra; tapping the back icon finishes the
 * activity.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.denglin.R;

/**显示传入的文字内容
 *
 * */
public class IMDisplayContentActivity extends BaseActivity {
    @BindView(R.id.im_display_content_tv)
    public TextView contentTv;

    @BindView(R.id.im_display_content_back)
    public AppCompatImageView backIv;

    public String content;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra gives null, which the TextView shows as empty text.
        content = getIntent().getStringExtra("content");
        backIv.setOnClickListener(this::onBackClick);
        // A scrolling movement method lets text longer than the view scroll inside the TextView
        // itself.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentTv.setText(content);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_im_display_content;
    }
}
