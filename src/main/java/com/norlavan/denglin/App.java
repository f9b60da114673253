/*
 * Sets up the application object in the main process. It publishes itself through a static
 * instance, opens the ACache, initialises RealmUtils and JobQueueUtils, registers the IM message
 * and connection handlers, and then restores the saved login. Login info is stored as JSON in MMKV
 * under one key, and an ACache entry under that key is read as a fallback and copied across. When
 * login info is restored or set, the token holder and RxHttp setup are refreshed, and restore or
 * update also resets the per-member Realm configuration. A null update logs out.
 */
package com.norlavan.denglin;

import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.services.core.ServiceSettings;
import com.norlavan.common.app.AppCommon;
import com.norlavan.common.bean.AppConfigBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.bean.LoginInfoBean;
import com.norlavan.common.utils.ACache;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.denglin.handler.IMConnectionStatusHandler;
import com.norlavan.denglin.handler.IMMessageHandler;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.im.db.RealmUtils;
import com.norlavan.im.service.IMClientManager;
import com.norlavan.im.utils.IMNotificationUtils;

import rxhttp.wrapper.utils.GsonUtil;

public class App extends AppCommon {

  /**
   * Assigned in onCreate only in the main process, so it stays null in other processes;
   * getInstance2 and getApp both return it.
   */
  public static App instance2;
  /**
   * Current login, or null when logged out; changed by loadLoginInfo, setLoginInfo and
   * updateLoginInfo.
   */
  public LoginInfoBean loginInfo;
  public ACache cache;
  public AppConfigBean appConfig;
  public LocationBean location;
  /**
   * True while the device has no network (set from the network events MainService receives).
   */
  public boolean networkLost;

  public static App getInstance2() {
    return instance2;
  }

  public static App getApp() {
    return instance2;
  }

  public ACache getCache() {
    return cache;
  }

  @Override
  public void onCreate() {
    // Only initialise in the main process
    if (!this.getPackageName().equals(this.getCurrentProcessName())) {
      // Returning before super.onCreate means AppCommon's own setup also does not run in other
      // processes.
      return;
    }

    super.onCreate();

    LogUtils.printTag = true;

    // instance2 and cache must be set before loadLoginInfo, which reads the cache and passes
    // instance2 to the push SDK.
    instance2 = this;
    cache = ACache.get(this);

    RealmUtils.init(instance2);

    JobQueueUtils.getInstance(instance2);

    IMClientManager.getInstance().setMessageHandler(new IMMessageHandler());
    IMClientManager.getInstance().setConnectionStatusHandler(new IMConnectionStatusHandler());

    loadLoginInfo();

    initOptional();
  }

  public AppConfigBean getAppConfig() {
    return appConfig;
  }

  public LocationBean getLocation() {
    return location;
  }

  public final void loadLoginInfo() {
    // MMKV JSON is read first; when it is empty, the ACache object is read and written into MMKV,
    // so later starts take the MMKV path.
    String loginInfoStr = MMKVUtils.getString("login_info_key", "");
    if (TextUtils.isEmpty(loginInfoStr)) {
      loginInfo = (LoginInfoBean) cache.getAsObject("login_info_key");
      if (loginInfo != null) {
        MMKVUtils.putString("login_info_key", GsonUtil.toJson(loginInfo));
      }
    } else {
      loginInfo = GsonUtil.fromJson(loginInfoStr, LoginInfoBean.class);
    }

    // With no saved login, none of these steps run at startup, so the push SDK, token holder and
    // Realm configuration stay unset by this method.
    if (loginInfo != null) {
      initPrivacySdk();
      TokenUtils.getInstance().setLoginInfo(loginInfo);
      RealmUtils.setDefaultConfiguration(loginInfo.getMemberId());
      initRxHttp();
    }
  }

  public void initPrivacySdk() {
    // The consent flag defaults to false when it was never stored. It is passed to JCollectionAuth
    // either way, but the push SDK, notification channel and AMap privacy settings are set up only
    // when it is true.
    boolean isFirstPrivate = MMKVUtils.getBoolean("app_is_policy", false);
    JCollectionAuth.setAuth(instance2, isFirstPrivate);
    if (isFirstPrivate) {
      JPushInterface.setDebugMode(false);
      JPushInterface.init(instance2);
      JPushInterface.setLatestNotificationNumber(instance2, 5);
      JPushInterface.deleteAlias(instance2, 1);

      // Notification channels exist only from Android 8.0 (API 26), so older devices skip this
      // step.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(IMNotificationUtils.createMessageChannel());
      }

      ServiceSettings.updatePrivacyShow(this, true, true);
      ServiceSettings.updatePrivacyAgree(this, true);
    }
  }

  public void setLoginInfo(LoginInfoBean loginInfo) {
    // Null is ignored, so this method cannot log out. Unlike updateLoginInfo, it leaves the Realm
    // configuration unchanged and writes only the MMKV copy.
    if (loginInfo == null) {
      return;
    }

    this.loginInfo = loginInfo;
    TokenUtils.getInstance().setLoginInfo(loginInfo);
    initRxHttp();

    MMKVUtils.putString("login_info_key", GsonUtil.toJson(loginInfo));
  }

  public void setAppConfig(AppConfigBean appConfig) {
    this.appConfig = appConfig;
  }

  public void setLocation(LocationBean location) {
    this.location = location;
  }

  public void updateLoginInfo(LoginInfoBean loginInfo) {
    // Assigned before the branch, so a null argument also clears the in-memory login.
    this.loginInfo = loginInfo;

    if (loginInfo != null) {
      TokenUtils.getInstance().setLoginInfo(loginInfo);
      RealmUtils.setDefaultConfiguration(loginInfo.getMemberId());
      initRxHttp();

      MMKVUtils.putString("login_info_key", GsonUtil.toJson(loginInfo));
    } else {
      // Logged out: clear the stored login state
      TokenUtils.getInstance().setLoginInfo(null);
      // Both the ACache and MMKV copies are removed so that loadLoginInfo finds nothing on the
      // next start.
      cache.remove("login_info_key");

      MMKVUtils.remove("login_info_key");

      JPushInterface.deleteAlias(instance2, 1);
      IMClientManager.getInstance().connect();
    }
  }

  /**
   * Empty hook run last in onCreate, after the login restore; a subclass can override it to add
   * further setup.
   */
  public void initOptional() {
  }
}
