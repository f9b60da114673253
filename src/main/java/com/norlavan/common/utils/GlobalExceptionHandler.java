/*
 * Catches uncaught exceptions for the whole process and writes a crash report to a file in the
 * crash directory. It then closes the app's activities and hands the exception to the handler that
 * was installed before it, or kills the process if there was none. init must run first, because it
 * records the crash directory, the previous handler and the application context that the later
 * steps read. The report holds a timestamp, the app and device details from writeDeviceInfo, and
 * the stack trace.
 */
package com.norlavan.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final String tag = GlobalExceptionHandler.class.getSimpleName();

    /**
     * Set by init from FileSavePath.getCrashDir; report files are created in this directory.
     */
    public String crashDir;
    public Context context;

    // 系统默认的异常处理器
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The report is written before forwarding, so it exists even if the previous handler ends the
     * process.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 1.获取当前程序的版本号, 版本的id
        try {
            // 2.获取手机的硬件信息
            dumpCrashLog(ex);
            onCrashHandled();//错误处理完成，在这做一些额外的操作
        } catch (IOException e) {
            e.printStackTrace();
        }
        ex.printStackTrace();
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 结束我们的程序
            Process.killProcess(Process.myPid());
        }
    }

    public final void dumpCrashLog(Throwable crash) throws IOException {
        LogUtils.logError(tag, "获取到异常日志:" + crash.getMessage());

        // When external storage isn't mounted the method returns here, before the try. On this
        // path no file is written and the finally block's exitApp does not run.
        String sdcardState = Environment.getExternalStorageState();
        if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            LogUtils.logWarning(tag, "Sdcard unmounted, skip dump exception");
            return;
        }

        try {
            LogUtils.logError(tag, "正在保存异常日志");
            long time = System.currentTimeMillis();//获取当前的系统时间
            // The pattern yyyy-MM-dd HH_mm_ss, with its space replaced by T, gives a stamp with no
            // spaces or colons. The same stamp is also the report's first line.
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH_mm_ss").format(new Date(time)).replace(" ", "T");
            String fileName = timeStamp + ".trace";
            // With a logged-in member the name becomes CRASH_M<memberId>_<stamp>.trace; otherwise
            // it is CRASH_<stamp>.trace.
            if (TokenUtils.getInstance().hasToken()) {
                fileName = "M" + TokenUtils.getInstance().getMemberId() + "_" + fileName;
            }
            fileName = "CRASH_" + fileName;
            File trace = new File(crashDir, fileName);
            LogUtils.logError(tag, "异常日志路径：" + trace);

            if (!trace.exists()) {
                trace.createNewFile();
            }
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(trace)));

            pw.println(timeStamp);
            writeDeviceInfo(pw);
            pw.println();
            crash.printStackTrace(pw);
            pw.close();
            LogUtils.logError(tag, "异常日志保存成功");
        } catch (Exception e) {
            LogUtils.logError(tag, "异常日志保存失败");
            LogUtils.logDetailed(tag, "Dump crash info failed:" + e);
        } finally {
            //崩溃收集完毕后关闭App
            ActivityStackManager.getInstance().exitApp(context);
        }
    }

    /**
     * Reads versionName for this app's own package, then the OS release and SDK level, the maker,
     * the model and the primary ABI, each on a labelled line.
     */
    public final void writeDeviceInfo(PrintWriter pw) throws PackageManager.NameNotFoundException {
        // 获取到packageManager管理者对象
        PackageManager pm = context.getPackageManager();
        // 获取应用程序的状态
        int flags = PackageManager.GET_ACTIVITIES;
        PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), flags);
        pw.print("APP Version: ");
        pw.println(packageInfo.versionName);

        pw.print("OS Version: ");
        pw.print(Build.VERSION.RELEASE);
        pw.print("_");
        pw.println(Build.VERSION.SDK_INT);

        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        pw.print("Model: ");
        pw.println(Build.MODEL);

        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);
    }


    /**
     * The current default handler is saved before this one replaces it, so crashes are passed on
     * to it. Only the application context is stored, so the handler does not hold on to an
     * Activity.
     */
    public void init(Context context) {
        // 拿到系统默认的异常处理器
        crashDir = FileSavePath.getCrashDir().getPath();
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 将当前的异常处理器设置为我们自己的
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.context = context.getApplicationContext();
    }

    public final void onCrashHandled() {
        //预留
    }
}
