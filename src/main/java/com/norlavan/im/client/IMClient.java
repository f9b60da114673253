/*
 * Keeps one long-lived Netty TCP connection to the IM server and re-establishes it when it drops.
 * reconnect either asks the server to take this client offline first or goes straight to fetching
 * the server address over HTTP. A fetched address is cached and handed to startConnection; if the
 * fetch fails, the cached copy is used with its version raised by one. startConnection builds a
 * fresh one-thread event loop and starts ResetConnectRunnable on a new thread, which connects,
 * stores the channel and posts to ClientHandler, and ClientHandler then sends the register
 * message. The connecting, running and reconnectCount fields are shared by the HTTP callbacks, the
 * connect thread and the handler, and status changes go out through connectionStatusHandler.
 */
package com.norlavan.im.client;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.norlavan.common.app.AppCommon;
import com.norlavan.common.network.NetworkUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.im.bean.ServerInfoBean;
import com.norlavan.im.handler.ConnectionStatusHandler;
import com.norlavan.im.handler.IMClientHandleInitializer;
import com.norlavan.im.protocol.NettyMessage;
import com.norlavan.im.service.IMClientManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.text.MessageFormat;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

/**
 * IM客户端核心类
 */
public class IMClient {

    /**
     * Set lazily by getInstance and never cleared here, so every caller shares one client and its
     * state.
     */
    public static IMClient instance;
    /**
     * Address, port and version for the next connect. It is replaced by each successful fetch or
     * cache load, read by the connect thread, and its version becomes the register message id.
     */
    public ServerInfoBean serverInfo; // 服务端信息bean
    public Bootstrap bootstrap; // 启动Netty的辅助类
    public EventLoopGroup eventLoopGroup;  // IO和任务处理
    public SocketChannel channel; // IM客户端与IM服务端建立的连接，二者之间传送数据
    /**
     * Counts how many times the server address was fetched again after a connect thread ran out of
     * retries. It is zeroed on a successful connect and by resetState; once it reaches 3 the
     * client stops and reports failure.
     */
    public int reconnectCount = 0; // 重连次数
    /**
     * Set by fetchServerInfo to block overlapping fetches. It is cleared only by resetState, by
     * closeClient when a channel exists, and by the retry-exhaustion path. A successful connect
     * leaves it true.
     */
    public boolean connecting = false; // 是否正在建立连接
    /**
     * Loop condition of ResetConnectRunnable. It is set true just before each connect thread
     * starts and false by ClientHandler once connected.
     */
    public boolean running = true; // 是否继续尝试连接

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * this singleton, and handleMessage runs on that thread.
     */
    public ClientHandler clientHandler = new ClientHandler(); // 异步handler
    /**
     * Captured once when the singleton is built. The notify methods and resetState skip it when it
     * is null.
     */
    public ConnectionStatusHandler connectionStatusHandler = IMClientManager.getInstance().getConnectionStatusHandler(); //连接状态

    /**
     * 获取单例，synchronized保证多线程下只创建一个实例
     */
    public static synchronized IMClient getInstance() {
        if (instance == null) {
            instance = new IMClient();
        }
        return instance;
    }

    /**
     * 使用当前的服务端信息建立连接
     */
    public void connectToServer() {
        // Uses whatever serverInfo currently holds; startConnection turns a null or incomplete
        // value into resetState.
        startConnection(serverInfo);
    }

    /**
     * 请求IM服务端信息，正在建立连接时不重复请求
     */
    public void fetchServerInfo() {

        // A fetch or connect cycle is already under way, so a second request would start a
        // parallel connect thread.
        if (connecting){
            return;
        }
        connecting = true;

        // The response is parsed into ServerInfoBean and both callbacks run on the main thread.
        // Timeouts are 3 s to connect and 5 s for read and write.
        RxHttp.postJson("im/getIMServerInfo")
                .connectTimeout(3000L)
                .readTimeout(5000L)
                .writeTimeout(5000L)
                .asClass(ServerInfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onServerInfoReceived,this::onServerInfoError);
    }

    /**
     * 获取服务端信息成功：缓存并建立连接
     */
    private void onServerInfoReceived(ServerInfoBean serverInfoBean) throws Throwable {
        // The address is cached before connecting so that a later failed fetch can fall back to
        // it.
        serverInfo = serverInfoBean;
        saveServerInfoToCache();
        connectToServer();
    }

    /**
     * Falls back to the cache. That path raises the version and connects, or calls resetState when
     * nothing is cached.
     */
    private void onServerInfoError(Throwable e) throws Throwable {
        // 如果报错，读取之前缓存的数据
        loadCachedServerInfo();

    }

    // 下线请求成功，主动连接时重新请求服务器IP
    private void onOffLineResponse(boolean activeConnect,String response) throws Throwable {
        // Only an active reconnect fetches a new address after going offline; restartClient passes
        // false, so a successful response ends there.
        if (activeConnect){
            fetchServerInfo();
        }
     }

    private void onOffLineError(Throwable throwable) throws Throwable {

        // A failed offline request ends the attempt, even for an active reconnect, and reports a
        // failed connect through resetState.
        resetState();
    }

    /**
     * 请求下线接口
     */
    public void requestOffLine(boolean activeConnect) {
        RxHttp.postForm("im/offLine")
                .asClass(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> this.onOffLineResponse(activeConnect,response),
                        this::onOffLineError);
    }

    // 停止重连，重置计数器
    public void resetState() {
        // Also reports onConnectFailed, so every early exit that calls it reaches listeners as a
        // failed connect.
        reconnectCount = 0;
        connecting = false;
        if (connectionStatusHandler!=null){
            connectionStatusHandler.onConnectFailed();
        }
    }

    public void notifyConnected() {
        if (connectionStatusHandler!=null){
            connectionStatusHandler.onConnected();
        }
    }

    public void notifyDisconnected() {
        if (connectionStatusHandler!=null){
            connectionStatusHandler.onDisconnected();
        }
    }

    public void notifyConnecting() {
        if (connectionStatusHandler!=null){
            connectionStatusHandler.onConnecting();
        }
    }

    /**
     * 重新连接：无网络时重置状态，已连接时不处理；
     * 主动连接时先请求下线，否则直接重新获取服务端信息
     */
    public void reconnect(boolean activeConnect) {

        // Listeners hear "connecting" first, even when the channel is active and nothing else
        // happens below.
        notifyConnecting();

        // With no network, nothing is fetched or connected, and listeners move from connecting to
        // failed.
        if (!NetworkUtil.isNetworkAvailable(AppCommon.getInstance())) {
            LogUtils.logDetailed("IMClient", "当前无网络。。。");
            resetState();
            return;
        }

        if (channel != null && channel.isActive()) {
            return;
        }

        // Active path: requestOffLine(true) runs first, and onOffLineResponse then calls
        // fetchServerInfo.
        if (activeConnect){
            requestOffLine(true);
        } else {
            fetchServerInfo();
        }
    }

    // 发送注册信息
    public final void sendRegisterMessage() {
        // Before a connect has stored a channel, there is nothing to write to, so the call returns
        // without sending.
        if (channel == null){
            return;
        }
        // 构建网络包
        NettyMessage nettyMessage = new NettyMessage(TokenUtils.getInstance().getMemberId(),
                TokenUtils.getInstance().getToken(), 100);
        // The server version becomes the message id. After a cache fallback, this is the cached
        // version plus one.
        nettyMessage.setMsgId(serverInfo.getVersion());
        //写入+刷新
        channel.writeAndFlush(nettyMessage).addListener((ChannelFutureListener) future -> this.onRegisterResult(future));
    }

    /**
     * Listeners hear onConnected only after the register write succeeds, not when TCP connects. A
     * failed write is only logged and does not trigger a retry or resetState.
     */
    private void onRegisterResult(ChannelFuture future) throws Exception{
        if (future.isSuccess()){
            LogUtils.logError("IMClient","Registry tim server success!");
            notifyConnected();
        }else{
            LogUtils.logDetailed("IMClient","channel" + future.toString());
        }
    }

    public final void saveServerInfoToCache() {
        if (serverInfo == null){
            return;
        }
        // Stored as JSON under "service_info", the key loadCachedServerInfo reads back.
        String result = GsonUtil.toJson(serverInfo);
        MMKVUtils.putString("service_info",result);
    }

    //读取之前缓存的服务数据
    public final void loadCachedServerInfo() {
        String imsServiceInfo = MMKVUtils.getString("service_info", "");

        // With nothing cached there is no address to try, so the attempt ends as failed.
        if (TextUtils.isEmpty(imsServiceInfo)) {
            LogUtils.logError("IMClient", "没有缓存服务器IP数据");
            resetState();
            return;
        }

        LogUtils.logError("IMClient", imsServiceInfo);
        serverInfo = GsonUtil.fromJson(imsServiceInfo, ServerInfoBean.class);
        // 版本号加一
        long version = serverInfo.getVersion();
        // Only the in-memory copy is raised. Example: cached version 7 connects and registers with
        // 8, the cache keeps 7, and the next fallback again sends 8.
        serverInfo.setVersion(version + 1);
        startConnection(serverInfo);
    }

    // 初始化Netty并在新线程中连接服务器
    public final void startConnection(ServerInfoBean serverInfoBean) {
        if (serverInfoBean == null) {
            LogUtils.logError("IMClient", "ServerInfoBean==NULL");
            resetState();
            return;
        }

        // An empty IP or a port of 0 or less cannot be connected to, so the attempt ends here.
        if (TextUtils.isEmpty(serverInfoBean.getIp()) || serverInfoBean.getImServerPort() <= 0) {
            LogUtils.logDetailed("IMClient", "登录IP为NULL：" + serverInfoBean.toString());
            resetState();
            return;
        }

        // Each call builds a new bootstrap and a one-thread group named tim-work. closeClient and
        // the retry-exhaustion path are where a group is shut down.
        bootstrap = new Bootstrap();
        eventLoopGroup = new NioEventLoopGroup(1, new DefaultThreadFactory("tim-work"));
        bootstrap.group(eventLoopGroup)
                .channel(NioSocketChannel.class) // 设置长连接的类型
                .handler(new IMClientHandleInitializer(this));

        // Set before the thread starts so its loop runs at least once, even if an earlier
        // ClientHandler cleared it.
        running = true;
        new Thread(new ResetConnectRunnable()).start();
    }

    /**
     * Going offline with false means a successful response does not fetch an address or reconnect.
     */
    public void restartClient() {
        closeClient();
        requestOffLine(false);
    }

    public void closeClient() {
        try {
            if (channel != null) {
                connecting = false;
                // close() returns a future, and isSuccess is true only once it has completed, so
                // the logged value can be false while the close is still running.
                boolean success = channel.close().isSuccess();
                LogUtils.logDetailed("IMClient", "客户端关闭：" + success);
                channel = null;
            }

            if (eventLoopGroup != null) {
                // 释放掉所有的资源，包含创建的线程
                eventLoopGroup.shutdownGracefully().sync();
                eventLoopGroup = null;
            }
        } catch (Exception e) {
            LogUtils.logDetailed("IMClient", "客户端关闭失败：" + e.getMessage());
        }
    }

    // 连接成功后停止重连并发送注册信息
    public class ClientHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Stops the connect loop from repeating, then registers on the new channel.
            running = false;
            sendRegisterMessage();
        }
    }

    public class ResetConnectRunnable implements Runnable {
        @Override
        public void run() {
            // 连接失败次数，超过5次就重新请求服务器IP
            int failConnectNum = 0;

            // Each pass ends at the break unless a continue is taken, so only the retry path and
            // the else branch loop again.
            while (running) {
                LogUtils.logError("IMClient", "正在连接服务器");
                try {
                    // 连接服务器
                    ChannelFuture connect = bootstrap.connect(serverInfo.getIp(), serverInfo.getImServerPort()).sync();

                    if (connect.isSuccess()){
                        // A working connection clears the count of address refetches.
                        reconnectCount = 0;
                        LogUtils.logError("IMClient","启动 tim client 成功");
                        //将自身的连接赋予一个全局变量，用来与服务端通信
                        channel = (SocketChannel) connect.channel();
                        // The register write is left to ClientHandler on its Looper thread rather
                        // than run on this connect thread.
                        clientHandler.sendEmptyMessage(1);
                    } else {
                        continue;
                    }

                } catch (Exception e) {
                    LogUtils.logDetailed("IMClient", "Connect fail!   e:" + e);
                    failConnectNum++;
                    // Example: failures 1 to 5 each sleep 5 s and retry the same address; the
                    // sixth failure gives up on it, after six attempts and about 25 s of waiting.
                    if (failConnectNum <= 5) {
                        LogUtils.logDetailed("IMClient", MessageFormat.format("已经进行第[{0}]次重连", failConnectNum));
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        continue;
                    } else {
                        LogUtils.logDetailed("IMClient", MessageFormat.format("连接失败次数达到上限[{0}]次，连接失败，重新请求服务器IP。", failConnectNum));
                        // Cleared so that the fetchServerInfo reached through reconnect below is
                        // not blocked by its own guard.
                        connecting = false;
                        if (channel!=null){
                            channel.close();
                        }
                        channel = null;
                        // 释放本轮连接使用的线程组，重新获取IP后会新建
                        EventLoopGroup group = eventLoopGroup;
                        if (group != null) {
                            // Not synced, so this thread does not wait for the group to terminate.
                            group.shutdownGracefully();
                            eventLoopGroup = null;
                        }
                        // 再次尝试向服务端申请IP地址
                        if (reconnectCount < 3) {
                            reconnectCount++;
                            reconnect(false);
                        } else {
                            resetState();
                        }

                    }
                }
                // Reached after a successful connect or after the exhaustion handling, so the
                // thread ends.
                break;
            }
        }
    }

}
