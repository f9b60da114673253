/*
 * Shows a title bar bound to this activity and the app's version name.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;

public class AppIntroductionActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.about_version)
    public TextView versionTv;


    @Override
    public int getLayoutId() {
        return R.layout.activity_app_introduction;
    }

    @Override
    public void initViewData(@Nullable Bundle arguments) {
        mTitleBar.bindActivity(this);
        String version = SystemUtils.getVersionName(context);
        // Adds a "V " prefix to the version name, so a version name of 2.1 shows as "V 2.1".
        versionTv.setText("V " + version);

    }
}
