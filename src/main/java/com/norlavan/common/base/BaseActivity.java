package com.norlavan.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.AntiShake;

/**
 * Base of the app's screens: inflates getLayoutId(), binds the @BindView fields through the
 * screen's generated _ViewBinding class, then calls the init hook the screen overrides (each screen
 * overrides one of them). It keeps the screen on the ActivityStackManager stack while it lives and
 * offers a loading dialog, screen opening, the status bar colour, a request tag and a per-screen
 * click guard. Screens call several of these under more than one name; the extra names hand on to
 * the one implementation.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** This screen, as the context its views, dialogs and intents are made with. */
    public Activity context = this;
    public Activity mContext = this;
    public Activity mActivity = this;

    /** Tag set on this screen's HTTP requests: the screen's class name. */
    public final String requestTag = getClass().getSimpleName();
    public final String className = requestTag, mRequestTag = requestTag, mTag = requestTag,
            requestHeaders = requestTag, mRequestHeaders = requestTag, headers = requestTag,
            requestConfig = requestTag, encryptParam = requestTag, httpOption = requestTag,
            CALL_EXECUTOR = requestTag, domain = requestTag, commonParams = requestTag, tag = requestTag;

    /** Drops a repeated click on the same view id or list position, per screen. */
    public final AntiShake antiShake = new AntiShake();
    public final AntiShake clickDebouncer = antiShake, mClickDebouncer = antiShake,
            ClickDebouncer = antiShake, fastClickChecker = antiShake, mFastClickChecker = antiShake,
            clickChecker = antiShake, clickFilter = antiShake, fastClickHelper = antiShake,
            clickUtils = antiShake, doubleClickChecker = antiShake;

    public LoadingDialog loadingDialog;
    public final Handler loadingHandler = new Handler(Looper.getMainLooper());
    public final Runnable dismissTask = this::dismissLoadingDialog;

    @LayoutRes
    public abstract int getLayoutId();

    public void initView(@Nullable Bundle savedInstanceState) {
    }

    public void initViewData(@Nullable Bundle savedInstanceState) {
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    public void initViews(@Nullable Bundle savedInstanceState) {
    }

    public void onInit(@Nullable Bundle savedInstanceState) {
    }

    public void init(@Nullable Bundle savedInstanceState) {
    }

    public void initPage(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initViewData(savedInstanceState);
        initData(savedInstanceState);
        initViews(savedInstanceState);
        onInit(savedInstanceState);
        init(savedInstanceState);
        initPage(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        loadingHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Shows the modal loading dialog with text under the spinner (no text when empty); a second
     * call only changes the text.
     */
    public void showLoadingDialog(String text) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        loadingHandler.removeCallbacks(dismissTask);
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show(text);
    }

    public void showLoading(String text) {
        showLoadingDialog(text);
    }

    public void dismissLoadingDialog() {
        loadingHandler.removeCallbacks(dismissTask);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void cancelProgressDialog() {
        dismissLoadingDialog();
    }

    public void dismissLoadingDialogDelayed(long delayMillis) {
        loadingHandler.removeCallbacks(dismissTask);
        loadingHandler.postDelayed(dismissTask, delayMillis);
    }

    public void dismissLoadingDelayed(long delayMillis) {
        dismissLoadingDialogDelayed(delayMillis);
    }

    public void hideLoadingDelayed(long delayMillis) {
        dismissLoadingDialogDelayed(delayMillis);
    }

    /** Starts the screen cls with the bundle (may be null) as its extras. */
    public void openActivity(Class<?> cls, @Nullable Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivityWithBundle(Class<?> cls, @Nullable Bundle bundle) {
        openActivity(cls, bundle);
    }

    public void openActivityWithExtras(Class<?> cls, @Nullable Bundle bundle) {
        openActivity(cls, bundle);
    }

    public void launchActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void launchActivity(Class<?> cls, @Nullable Bundle bundle) {
        openActivity(cls, bundle);
    }

    public void launchActivityWithBundle(Class<?> cls, @Nullable Bundle bundle) {
        openActivity(cls, bundle);
    }

    public void startActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void startActivity(Class<?> cls, @Nullable Bundle bundle) {
        openActivity(cls, bundle);
    }

    public void startActivityWithBundle(Class<?> cls, @Nullable Bundle bundle) {
        openActivity(cls, bundle);
    }

    public void startActivityByClass(Class<?> cls) {
        openActivity(cls, null);
    }

    public void jumpTo(Class<?> cls, @Nullable Bundle bundle) {
        openActivity(cls, bundle);
    }

    /** Colours the status bar with the colour resource colorRes. */
    public void setStatusBarColor(@ColorRes int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void initStatusBar(@ColorRes int colorRes) {
        setStatusBarColor(colorRes);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
