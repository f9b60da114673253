package com.norlavan.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.norlavan.common.app.AppCommon;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Keyboard, clipboard, phone calls, app version and install, running services, and a few text
 * helpers. Methods without a context use the application.
 */
public class SystemUtils {

    /** Hides the soft keyboard of the activity's focused view, if it is shown. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static ClipboardManager getClipboard() {
        return (ClipboardManager) AppCommon.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyToClipboard(String text) {
        getClipboard().setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Replaces the clipboard content with an empty text. */
    public static void clearClipboard() {
        getClipboard().setPrimaryClip(ClipData.newPlainText("", ""));
    }

    /** @return the clipboard text, "" when it holds none */
    public static String getClipboardText() {
        ClipData clip = getClipboard().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /** Calls the number at once (needs the CALL_PHONE permission). */
    public static void callPhone(String phone) {
        startPhone(Intent.ACTION_CALL, phone);
    }

    /** Opens the dialer with the number filled in. */
    public static void dialPhone(String phone) {
        startPhone(Intent.ACTION_DIAL, phone);
    }

    public static void startPhone(String action, String phone) {
        Intent intent = new Intent(action, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppCommon.getContext().startActivity(intent);
    }

    /** Counts from 10000 on as "1.2w"; smaller counts as they are. */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format("%.1fw", count / 10000.0);
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /** Token that tells one sent message from another: 32 hex digits. */
    public static String generateUniqueToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** @return the app's version code, 0 when unknown */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(AppCommon.getContext());
        return info == null ? 0 : info.versionCode;
    }

    /** @return the app's version name, "" when unknown */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Opens the system installer on the apk, shared through the app's file provider. */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** @return whether the service with this class name runs in the app */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the first 3 and last 4 digits of a phone number when mask is true. */
    public static String maskPhone(String phone, boolean mask) {
        return mask(phone, mask, 3, 4);
    }

    /** Keeps the first 4 and last 4 characters of an ID card number when mask is true. */
    public static String maskIdCard(String idCard, boolean mask) {
        return mask(idCard, mask, 4, 4);
    }

    public static String mask(String text, boolean mask, int head, int tail) {
        if (!mask || TextUtils.isEmpty(text) || text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /** Whether chat notifications go to the high-priority system channel; no device needs it here. */
    public static boolean useHighSystemChannel() {
        return false;
    }
}
