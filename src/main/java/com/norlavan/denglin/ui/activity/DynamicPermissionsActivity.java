/*
 * Shows two on/off switches for a friend's post visibility, seeded from the letLookValue and
 * lookValue intent extras, where 1 shows the open icon. A click picks the endpoint and flag name,
 * computes the flipped value and calls savePermission, which sends them along with the friend id.
 * Only on success does updatePermission post a DynamicPermissionsEvent and move the switch, so a
 * failed request leaves the icon as it was.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.event.DynamicPermissionsEvent;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class DynamicPermissionsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.dynamic_permissions_other_side)
    public ImageView otherSideIv;

    @BindView(R.id.dynamic_permissions_me)
    public ImageView meIv;

    public long friendId;
    public int letLookValue;
    public int lookValue;

    /**
     * apiPath, flagName and switchValue are set by onClick and read later by savePermission and
     * its success handler, so they always describe the most recent click.
     */
    public int switchValue;
    public String apiPath;
    public String flagName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_permissions;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        friendId = getIntent().getLongExtra("friend_id", 0);
        letLookValue = getIntent().getIntExtra("letLookValue", 0);
        lookValue = getIntent().getIntExtra("lookValue", 0);
        mTitleBar.bindActivity(this);
        otherSideIv.setImageResource(letLookValue == 1 ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
        meIv.setImageResource(lookValue == 1 ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
    }

    @OnClick({R.id.dynamic_permissions_other_side, R.id.dynamic_permissions_me})
    public void onClick(View view) {
        if (fastClickChecker.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.dynamic_permissions_other_side:  //对对方不可见
                apiPath = "member/friend/postDonotLetLook";
                flagName = "postDonotLetLookFlag";
                // Requests the opposite of the current state: letLookValue 1 sends 0, and any
                // other value sends 1.
                switchValue = letLookValue == 1 ? 0 : 1;
                savePermission();
                break;
            case R.id.dynamic_permissions_me:
                apiPath = "member/friend/postDonotLook";
                flagName = "postDonotLookFlag";
                switchValue = lookValue == 1 ? 0 : 1;
                savePermission();
                break;
        }
    }

    public final void savePermission() {
        showLoading("");
        // The request is tagged with the domain value inherited from the base activity.
        RxHttp.postForm(apiPath)
                .setTag(domain)
                .add(flagName, switchValue)
                .add("friendId", friendId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onPermissionSaveSuccess, this::onPermissionSaveError);
    }

    private void onPermissionSaveSuccess(String s) throws Throwable {
        hideLoading();
        updatePermission(flagName, switchValue);
    }

    private void onPermissionSaveError(Throwable e) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(e);
    }

    public final void updatePermission(String flag, int value) {
        EventBus.getDefault().post(new DynamicPermissionsEvent(flag, value));
        // These flag names match the ones onClick sets; any other flag only posts the event.
        if ("postDonotLetLookFlag".equals(flag)) { //对对方不可见
            letLookValue = value;
            otherSideIv.setImageResource(value == 1 ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
        } else if ("postDonotLookFlag".equals(flag)) {  //对我不可见
            lookValue = value;
            meIv.setImageResource(value == 1 ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
        }
    }


}
