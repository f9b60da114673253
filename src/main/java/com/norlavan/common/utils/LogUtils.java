/*
 * Gates each logging call on the global enabled flag and adds a Log->> prefix to the tag when
 * printTag is set. Each call also reads the global logLevel, but only logDetailed acts on it. When
 * the level is 4 or more, logDetailed prefixes the message with its caller's class, method and
 * line. e and error forward to logError.
 */
package com.norlavan.common.utils;

public class LogUtils {
    public static boolean enabled = true;
    public static boolean printTag = false;
    /**
     * The default of 5 is at least 4, so logDetailed adds caller details unless this is lowered.
     */
    public static int logLevel = 5;

    public static void logInfo(String tag, String msg) {
        if (LogUtils.enabled == false)
            return;

        if (LogUtils.printTag == true) {
            tag = "Log->>" + tag;
        }

        getLogLevel();
    }

    public static void logDetailed(String tag, String msg) {
        if (LogUtils.enabled == false)
            return;

        if (LogUtils.printTag == true) {
            tag = "Log->>" + tag;
        }

        if (getLogLevel() >= 4) {
            msg = getCallerInfo() + msg;
        }
    }

    public static String getCallerInfo() {
        Throwable ex = new Throwable();
        ex.fillInStackTrace();
        StackTraceElement[] elements = ex.getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append(elements[2].getClassName());
        sb.append(" ");
        sb.append(elements[2].getMethodName());
        sb.append("():");
        sb.append(elements[2].getLineNumber());
        sb.append(" ");
        return sb.toString();
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static void logError(String tag, String msg) {
        if (LogUtils.enabled == false)
            return;

        if (LogUtils.printTag == true) {
            tag = "Log->>" + tag;
        }

        getLogLevel();
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        if (LogUtils.enabled == false)
            return;

        if (LogUtils.printTag == true) {
            tag = "Log->>" + tag;
        }

        getLogLevel();
    }
}
