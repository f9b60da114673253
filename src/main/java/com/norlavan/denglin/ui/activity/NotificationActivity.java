package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.JPushExtraBean;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.denglin.R;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * 推送消息处理和app唤醒
 */
public class NotificationActivity extends BaseActivity {

    public final String tag = "NotificationActivity";
    public JPushExtraBean pushExtra;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        // A bean passed ready-made under this key is still replaced by parseExtras when the intent
        // also carries a JSON payload with n_extras.
        pushExtra = (JPushExtraBean) getIntent().getSerializableExtra("EXTRA_EXTRA_BEAN");
        parseExtras();

        // Only intents without push data are checked as wake-ups.
        if (pushExtra == null)
            OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);

        if (ActivityStackManager.getInstance().hasActivity(MainActivity.class)) {
            startTarget(MainActivity.class);
        } else {
            startTarget(WelcomeActivity.class);
        }

        // Finished right away so this routing screen does not stay in the back stack.
        finish();
    }

    public final void parseExtras() {
        String extras = null;
        // Sources are checked in order and a later one wins: the JPush extra string, then the
        // intent data URI, then JMessageExtra only when both gave nothing. A non-JSON URI throws
        // JSONException, which is printed and leaves pushExtra unchanged.
        if (getIntent().getStringExtra("cn.jpush.android.EXTRA") != null) {
            extras = getIntent().getStringExtra("cn.jpush.android.EXTRA");
        }

        if (getIntent().getData() != null) {
            extras = getIntent().getData().toString();
        }
        // 获取自定义消息内容
        if (TextUtils.isEmpty(extras) && getIntent().getExtras() != null) {
            extras = getIntent().getExtras().getString("JMessageExtra");
        }

        LogUtils.logWarning("MainActivity", "msg content is " + extras);

        // 如果以上获取到的消息不为空
        if (!TextUtils.isEmpty(extras)) {
            try {
                // 将Json字符串转为Json对象
                JSONObject jsonObject = new JSONObject(extras);
                // 获取Json对象中的附加消息的键
                boolean isHasAdditionalMessage = !jsonObject.isNull("n_extras");

                if (isHasAdditionalMessage) {
                    //取出数据并解析到对应javaBean中
                    String s = jsonObject.getString("n_extras");
                    pushExtra = GsonUtil.fromJson(s, JPushExtraBean.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void startTarget(Class<?> targetClass) {
        // Without push data the target opens plainly; with it, the bean is forwarded under the
        // same "EXTRA_EXTRA_BEAN" key this activity reads.
        if (pushExtra == null) openActivity(targetClass);
        else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_EXTRA_BEAN", pushExtra);
            openActivityWithBundle(targetClass, bundle);
        }
    }

    /**
     * 唤醒回调
     */
    public AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData data) {
            // Logs the full wake-up data received from OpenInstall.
            LogUtils.logInfo("OpenInstall", "getWakeUp : wakeupData = " + data.toString());
            //获取渠道数据
            data.getChannel();
            //获取绑定数据
            data.getData();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        wakeUpAdapter = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        /*
         * 通过OpenInstall.getWakeUp(intent,wakeupadapter)
         * 将intent传给OpenInstall获取action和
         * scheme并通过wakeupadapter回调传出。
         */
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }
}
