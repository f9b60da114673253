// Stand-in for the JPush SDK (cn.jpush.android, not served): a notification and its extras (JSON).
package cn.jpush.android.api;

public class NotificationMessage {

    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
