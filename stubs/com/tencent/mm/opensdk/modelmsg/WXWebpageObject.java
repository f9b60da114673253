// Stand-in for WeChat OpenSDK (served, but its classes fail Java 17 bytecode verification under Robolectric):
// a shared web page.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
