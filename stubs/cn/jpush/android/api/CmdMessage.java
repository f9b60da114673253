// Stand-in for the JPush SDK (cn.jpush.android, not served): a command result from the SDK.
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {

    public int cmd;
    public int errorCode;
    public String msg;
    public Bundle extra;
}
