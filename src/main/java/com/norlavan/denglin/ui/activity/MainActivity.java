/*
 * Hosts the main screen: a ViewPager2 of five fragments that is driven by a TabLayout with custom
 * tab views. On creation it binds MainService, loads stored conversations, builds the pages and
 * tabs and handles the launching intent. After initPage returns, it clears the push badge,
 * registers the IM broadcast receiver, schedules the push alias and runs the policy check, which
 * gates the version check. Push intents open a conversation after a short delay.
 * KickedOfflineEvent posts either prompt the user to log in again or start a token refresh, and
 * the tokenRefreshEnabled flag keeps refreshes from overlapping. onDestroy undoes the binding and
 * registrations made during setup.
 */
package com.norlavan.denglin.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.AppVersionBean;
import com.norlavan.common.bean.JPushExtraBean;
import com.norlavan.common.bean.LoginInfoBean;
import com.norlavan.common.event.KickedOfflineEvent;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.DeviceIdUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.PinyinUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.jobqueue.MessageSycnJob;
import com.norlavan.denglin.service.DownloadService;
import com.norlavan.denglin.service.MainService;
import com.norlavan.denglin.ui.adapter.MainAdapter;
import com.norlavan.denglin.ui.fragment.CommunityFragment;
import com.norlavan.denglin.ui.fragment.FriendFragment;
import com.norlavan.denglin.ui.fragment.HomeFragment;
import com.norlavan.denglin.ui.fragment.MineFragment;
import com.norlavan.denglin.ui.fragment.NewsFragment;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.denglin.utils.MainTabSelectedListener;
import com.norlavan.denglin.view.PolicyDialog;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.receiver.ClientReceiver;
import com.norlavan.im.service.IMClientManager;
import com.google.android.material.tabs.TabLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.RxHttpPlugins;

public class MainActivity extends BaseActivity {

    @BindView(R.id.main_viewpager)
    public ViewPager2 viewPager;
    @BindView(R.id.main_tablayout)
    public TabLayout mTabLayout;

    public MainAdapter pagerAdapter;
    public MainTabSelectedListener tabSelectedListener;
    /**
     * Time in ms of the last back press that showed the exit toast; 0 means none yet, so the first
     * press always shows it.
     */
    public long lastBackPressTime = 0;
    /**
     * Tab labels, indexed like the fragments list; setupTabs makes one tab per title, so both must
     * keep the same length and order.
     */
    public String[] tabTitles = {"聊天", "群组", "看看", "同城", "我"};
    public List<Fragment> fragments = new ArrayList<>();
    public ClientReceiver clientReceiver;
    public PromptBoxDialog promptDialog;
    /**
     * Guard so only one refresh request runs at a time: it is cleared when a request starts and
     * set again on success, on failure or by a type 0 kick event.
     */
    public boolean tokenRefreshEnabled = true;
    /**
     * Installed version code, read in initPage before the deferred version check can compare it
     * with the server's.
     */
    public int versionCode;
    /**
     * Kept apart from the list so the page callback can ask it for location when its page, index
     * 3, is selected.
     */
    public NewsFragment newsFragment;

    public final String extrasKey = "n_extras";

    /**
     * Delayed task that opens a conversation by id; handleIntent posts it so the conversation
     * starts 300 ms after the intent is read.
     */
    public class OpenConversation implements Runnable {

        public String conversationId;

        public OpenConversation(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        public void run() {
            startConversation(conversationId);
        }
    }

    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public boolean showLoading = false;

    public int currentPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPage(@Nullable Bundle savedInstanceState) {

        versionCode = SystemUtils.getVersionCode();

        Intent service = new Intent(this, MainService.class);
        // The binding fills mainService asynchronously, so mainService stays null until
        // onServiceConnected runs, which is why onResume checks it.
        bindService(service, serviceConnection, BIND_AUTO_CREATE);

        DBConversationUtils.getInstance().loadConversations();
        setupViewPager();
        setupTabs();

        handleIntent(getIntent());
        // Runs the remaining startup work in a later main-thread pass, after initPage has
        // returned.
        getWindow().getDecorView().post(() -> initDeferred());
        EventBus.getDefault().register(this);
    }

    public MainService mainService;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for the binder MainService returns in this process.
            MainService.MyBinder binder = (MainService.MyBinder) service;
            mainService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public final void setupViewPager() {
        newsFragment = new NewsFragment();
        fragments.add(new HomeFragment());
        fragments.add(new FriendFragment());
        fragments.add(new CommunityFragment());
        fragments.add(newsFragment);
        fragments.add(new MineFragment());
        pagerAdapter = new MainAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With five fragments the limit is 4, so every page stays alive off screen and none is
        // rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // User swiping is turned off for the pager.
        viewPager.setUserInputEnabled(false);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Turns off logout handling, then registers the member id as the push alias; the empty-string
     * concatenation turns the id into a String.
     */
    private static void createAliasAsync() {
        HttpExceptionUtils.setLogoutHandling(false);
        JPushInterface.setAlias(App.getInstance2(), 1, "" + TokenUtils.getInstance().getMemberId());
    }

    /**
     * Being static, it holds no reference to the activity during the 20-second delay.
     */
    public static class AliasRunnable implements Runnable {

        @Override
        public void run() {
            createAliasAsync();
        }
    }

    public ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;

            int bgColorId;
            // The last two pages get the green status bar and the others get the title background;
            // with five fragments, positions 3 and 4 are green and 0 to 2 are not.
            if (position == fragments.size() - 1
                    || position == fragments.size() - 2) {
                bgColorId = R.color.c_89c997;
            } else {
                bgColorId = com.norlavan.common.R.color.c_title_bg;
            }

            setStatusBarColor(bgColorId);
            // Position 3 is newsFragment, the fourth fragment added in setupViewPager.
            if (position == 3) {
                newsFragment.getLocation();
            }
        }
    };

    public final void setupTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setCustomView(createTabView(i));
            mTabLayout.addTab(tab);
        }

        tabSelectedListener = new MainTabSelectedListener(viewPager, true);
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    private void initDeferred() {
        // 清除角标
        JPushInterface.setBadgeNumber(this, 0);
        registerClientReceiver();
        PinyinUtils.initCityDict();
        // Alias registration waits 20,000 ms; the Handler is created on the main thread, so the
        // runnable runs there.
        new Handler().postDelayed(new AliasRunnable(), 20000);

        showPolicyDialog();
    }

    public final void showPolicyDialog() {
        // A missing flag counts as not agreed.
        boolean isAgreePolicy = MMKVUtils.getBoolean("app_is_policy", false);
        if (!isAgreePolicy) {
            PolicyDialog policyDialog = new PolicyDialog(this);
            // A refusal is stored as false, so the dialog shows again on the next launch and no
            // version check runs.
            policyDialog.setClickListener(isAgree -> {
                MMKVUtils.putBoolean("app_is_policy", isAgree);
                if (isAgree) {
                    checkAppVersion();
                }
            });
            policyDialog.show();
        } else {
            checkAppVersion();
        }
    }

    public final void checkAppVersion() {
        // Asks for the latest version record with os=1 and handles the result on the main thread;
        // errors go to the shared exception handler.
        RxHttp.get("version/lastest").setTag(mTag)
                .add("os", 1)
                .asClass(AppVersionBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(appVersionBean -> handleVersionUpdate(appVersionBean), HttpExceptionUtils::handleException);
    }

    private void handleVersionUpdate(AppVersionBean versionBean) throws Throwable {
        if (versionBean == null)
            return;

        // Only a strictly newer server version starts DownloadService: installed 12 against server
        // 13 starts it, but 13 against 13 does not.
        if (versionCode < versionBean.getVersion()) {
            startDownloadService();
        }
    }

    public final void handleIntent(Intent intent) {
        // A fresh login queues a background message sync job.
        boolean isLogin = intent.getBooleanExtra("is_login",false);
        if (isLogin) {
            JobQueueUtils.getJobManager().addJobInBackground(new MessageSycnJob());
        }
        // A push payload carrying a conversation id opens that conversation after 300 ms.
        JPushExtraBean extra = (JPushExtraBean) intent.getSerializableExtra("EXTRA_EXTRA_BEAN");
        if (extra != null) {
            new Handler().postDelayed(new OpenConversation(extra.getConversationId()), 300);
        }
        showLoading = intent.getBooleanExtra("isShowLoading", false);
        if (showLoading) {
            showLoadingDialog("");
        }
    }

    /**
     * 启动会话
     */
    public final void startConversation(String conversationId) {
        // A null or empty id does nothing.
        if (!TextUtils.isEmpty(conversationId)) {
            // Creates a local conversation record first if it is missing, so ConversationActivity
            // opens with an existing entry.
            if (!DBConversationUtils.getInstance().containsConversation(conversationId)) {
                // 创建会话
                DBConversationUtils.getInstance().addConversationIfAbsent(conversationId);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("con_id", conversationId);
            openActivity(ConversationActivity.class, bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void kickedOfflineEvent(KickedOfflineEvent event) {
        // Cancels every pending RxHttp request before either event type is handled.
        RxHttpPlugins.cancelAll();
        if (event.type == 1) {
            // The dialog is built once and reused, and its listener is set only at creation.
            if (promptDialog == null) {
                promptDialog = new PromptBoxDialog(mContext);
                promptDialog.setConfirmColor(R.color.c_89c997);
                promptDialog.setCancelable(false);
                // Choice 0 removes the cached login info and exits the app through the activity
                // stack; any other choice opens LoginActivity and finishes this screen.
                promptDialog.setOnChooseListener(choosenNum -> {
                    if (choosenNum == 0) {
                        App.getInstance2().getCache().remove("login_info_key");
                        ActivityStackManager.getInstance().exitApp(getApplicationContext());
                    } else {
                        openActivity(LoginActivity.class);
                        finish();
                    }
                });
            }

            promptDialog.setConfirmText("重新登录");
            promptDialog.setCancelText("退出应用");
            promptDialog.setContent(event.type == 1 ? "您的账户在其它设备登录，请确认是否是本人操作！" :
                    "您的账号登录过期，请重新登录！");
            // Repeated events update the text but never show a second dialog.
            if (!promptDialog.isShowing()) {
                promptDialog.show();
            }

        } else if (event.type == 0) {
            // Setting the guard first lets this refresh go ahead even if an earlier request left
            // the flag false.
            tokenRefreshEnabled = true;
            refreshToken();
        }
    }

    @Override
    public void onBackPressed() {

        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms move the task to the back instead of finishing: presses at
        // t=0 and t=1500 move it, while t=0 and t=2500 show the toast again.
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.showShortToast("再按一次退出程序");
            lastBackPressTime = currentTime;
        } else {
            moveTaskToBack(true);
        }
    }

    public final View createTabView(int index) {
        View view = getLayoutInflater().inflate(R.layout.item_tab, null);
        TextView textView = view.findViewById(R.id.item_tab_tv);
        textView.setText(tabTitles[index]);
        // Tab 0 starts highlighted because it is the page shown first.
        if (index == 0) {
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.item_tab_bg);
        } else {
            textView.setTextColor(getResources().getColor(R.color.black));
            view.setBackground(null);
        }
        return view;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Returning from the background re-checks the token; refreshToken skips the request while
        // more than 24 h remain.
        refreshToken();
    }

    @Override
    public void onDestroy() {
        IMClientManager.getInstance().connect();
        // Unbinding comes before the field is nulled, because unbindService needs the same
        // connection object that was passed to bindService.
        unbindService(serviceConnection);
        serviceConnection = null;
        mainService = null;
        if (clientReceiver != null) {
            unregisterReceiver(clientReceiver);
            clientReceiver = null;
        }
        // 移除TabLayout的OnTabSelectedListener
        if (tabSelectedListener != null) {
            mTabLayout.removeOnTabSelectedListener(tabSelectedListener);
            tabSelectedListener = null;
        }
        // 移除ViewPager2的OnPageChangeCallback
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to the running activity get the same handling as the launch intent.
        handleIntent(intent);
    }

    /**
     * 刷新Token
     */
    public void refreshToken() {
        // Without a token, the user is sent to login and no request is made.
        if (!TokenUtils.getInstance().hasToken()) {
            ToastUtils.showShortToast("您还未登录，请先登录！");
            openActivity(LoginActivity.class);
            return;
        }

        long expiredTime = TokenUtils.getInstance().getExpireTime();
        // Skips the refresh when the expire time is set and more than 86,400,000 ms (24 h) remain
        // before it.
        if (expiredTime > 0 && expiredTime - System.currentTimeMillis() > 24 * 60 * 60 * 1000) {
            return;
        }

        if (!tokenRefreshEnabled)
            return;

        tokenRefreshEnabled = false;

        // Turns off RxHttp's common-parameter assembly, so only the refresh-token header and the
        // listed fields are sent; RxLife delivers results on the main thread, tied to this
        // activity's lifecycle.
        RxHttp.postForm("sso/refreshToken").setTag(mTag)
                .setAssemblyEnabled(false)
                .addHeader("Authorization", TokenUtils.getInstance().getRefreshTokenWithHead())
                .add("memberId", TokenUtils.getInstance().getMemberId())
                .add("deviceId", DeviceIdUtils.getDeviceId(App.getInstance2()))
                .asClass(LoginInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(loginInfo -> onTokenRefreshed(loginInfo)
                        , e -> onTokenRefreshFailed(e));
    }

    /**
     * Stores the new login info and then refreshes the IM client's login state.
     */
    private void onTokenRefreshed(LoginInfoBean loginInfo) throws Throwable {
        tokenRefreshEnabled = true;
        HttpExceptionUtils.setKickHandling(false);
        App.getInstance2().setLoginInfo(loginInfo);
        IMClientManager.getInstance().refreshLoginState();
    }

    private void onTokenRefreshFailed(Throwable e) throws Throwable {
        tokenRefreshEnabled = true;
        // Only an error whose message is "500" forces a new login; any other failure just
        // re-enables refreshing.
        if ("500".equals(e.getLocalizedMessage())) {
            openActivity(LoginActivity.class);
            finish();
        }
    }

    /**
     * Registered at runtime and unregistered in onDestroy.
     */
    public final void registerClientReceiver() {
        clientReceiver = new ClientReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norlavan.im.receiver.Client");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        intentFilter.addAction("android.intent.action.BOOT_COMPLETED");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(clientReceiver, intentFilter);
    }

    public final void startDownloadService() {
        Intent intent = new Intent(mContext, DownloadService.class);
        startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until the service connects, so the IM connection is skipped on a resume that comes
        // before binding completes.
        if (mainService != null) {
            mainService.connectIm();
        }
    }
}
