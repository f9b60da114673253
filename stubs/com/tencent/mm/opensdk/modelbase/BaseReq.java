// Stand-in for WeChat OpenSDK (served, but its classes fail Java 17 bytecode verification under Robolectric):
// a request to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
