/*
 * Starts route planning to a destination in one of three map apps. Each navigate method first asks
 * isAppInstalled whether the app's package exists. If it does, the method builds that app's URI
 * scheme with the current location as the start and the given name and coordinates as the end,
 * then launches it with ACTION_VIEW. If the app is missing, it shows a short toast instead.
 */
package com.norlavan.denglin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.norlavan.common.utils.ToastUtils;

public class MapUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not installed, so packageInfo stays null
            // and the method returns false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static void navigateByBaidu(Context context, double desLat, double desLon,String desName) {
        boolean isBaiduMapInstalled = isAppInstalled(context, "com.baidu.BaiduMap");
        if (isBaiduMapInstalled) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The destination is given as a name plus latitude,longitude in that order, with
            // transit mode; desName and the coordinates are inserted into the URI as plain text.
            intent.setData(Uri.parse("baidumap"
                    + "://map/direction"
                    + "?origin=我的位置&destination=name:" + desName
                    + "|latlng:" + desLat + "," + desLon
                    + "&mode=transit&sy=3&index=0&target=1"));
            context.startActivity(intent);
        } else {
            ToastUtils.showShortToast("百度地图未安装");
        }
    }

    public static void navigateByAmap(Context context,double desLat, double desLon,String desName) {

        boolean isGaodeInstalled = isAppInstalled(context, "com.autonavi.minimap");
        if (isGaodeInstalled) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Setting the package sends the intent only to that app, rather than to any app that
            // handles the scheme.
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(
                    Uri.parse("androidamap://route?sourceApplication=2131951694" +
                            "&sname=我的位置&dlat=" + desLat + "&dlon=" + desLon + "&dname=" + desName + "&dev=0" + "&m=0&t=1")
            );
            context.startActivity(intent);
        } else {
            ToastUtils.showShortToast("高德地图未安装");
        }
    }

    public static void navigateByTencent(Context context,double desLat, double desLong, String desName) {
        boolean tencentInstalled = isAppInstalled(context, "com.tencent.map");
        if (tencentInstalled) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uses bus routing with fixed start coordinates of 0,0, labeled as the current
            // location, and gives the destination as latitude,longitude.
            intent.setData(Uri.parse("qqmap://map/routeplan?type=bus&from="
                    + "我的位置" + "&fromcoord=0,0&to=" + desName + "&tocoord="
                    + desLat + "," + desLong + "&policy=1&referer=myapp"));
            context.startActivity(intent);
        } else {
            ToastUtils.showShortToast("腾讯地图未安装");
        }
    }
}
