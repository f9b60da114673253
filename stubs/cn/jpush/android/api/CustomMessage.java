// Stand-in for the JPush SDK (cn.jpush.android, not served): a custom (in-app) message.
package cn.jpush.android.api;

public class CustomMessage {

    public String messageId;
    public String message;
    public String extra;
}
