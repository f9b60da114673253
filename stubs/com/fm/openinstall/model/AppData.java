// Stand-in for the OpenInstall SDK (com.fm.openinstall, not served): the channel and data that an
// install or wake-up carries.
package com.fm.openinstall.model;

public class AppData {

    private String channel = "";
    private String data = "";

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
