package com.norlavan.im;

import android.app.Activity;
import com.norlavan.common.bean.LoginInfoBean;
import com.norlavan.denglin.App;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.service.MainService;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchChatTest {
    @After public void stop() { ApiServer.stop(); ChatServer.stop(); }
    @Test public void connect() throws Exception {
        Phone.startServers();
        long a = Phone.member("13800000001", "secret1", "Ann");
        long b = Phone.member("13800000002", "secret2", "Bob");
        ChatPeer pa = ChatPeer.logIn("13800000001", "secret1", "appA");
        LoginInfoBean bean = new com.google.gson.Gson().fromJson(pa.post("sso/login", "phone", "13800000001", "password", "secret1", "deviceId", "appA").get("data"), LoginInfoBean.class);
        App.getInstance2().updateLoginInfo(bean);
        Robolectric.buildService(MainService.class).create();
        for (int i = 0; i < 100 && !ChatServer.isOnline(a); i++) { Thread.sleep(100); Phone.idle(); }
        System.out.println("ONLINE " + ChatServer.isOnline(a) + " status=" + com.norlavan.im.service.IMClientManager.getInstance().getConnectionStatus());
    }
}
