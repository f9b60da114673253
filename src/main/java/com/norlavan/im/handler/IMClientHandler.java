/*
 * Netty inbound handler for the chat connection. When the channel goes write-idle it sends a
 * type-102 ping, and it records when the server's own 102 arrives. After each ping is sent, the
 * channel is closed if the send failed or if the last server ping is more than 15 seconds old.
 * Other frames are routed by type: 101 and 135 are parsed and passed to the MessageHandler, the
 * rest become EventBus events, and 127 also deletes the recalled message. Disconnects and
 * exceptions close the context and notify the ConnectionStatusHandler obtained from
 * IMClientManager.
 */
package com.norlavan.im.handler;

import com.norlavan.common.event.DatingInputEvent;
import com.norlavan.common.event.KickedOfflineEvent;
import com.norlavan.common.event.OrganizationMessageInputEvent;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.im.bean.RecallBean;
import com.norlavan.im.client.IMClient;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.event.NoticeMessageEvent;
import com.norlavan.im.event.RefreshFriendListEvent;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.protocol.NettyMessage;
import com.norlavan.im.service.IMClientManager;
import com.vdurmont.emoji.EmojiParser;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.utils.GsonUtil;

public class IMClientHandler extends SimpleChannelInboundHandler<NettyMessage> {

    /**
     * Zero means no server ping has been seen on this connection; checkHeartbeat skips the age
     * test while it is zero.
     */
    public long lastPingTime;               //最后一次收到服务端心跳的时间

    public IMClient client;

    public ConnectionStatusHandler statusHandler;                     //连接状态监听

    public MessageHandler messageHandler;

    public final String TAG = "IMClientHandler";


    public IMClientHandler(IMClient client) {
        this.client = client;
        // Both handlers are read once here and may be null, which every use checks.
        this.statusHandler = IMClientManager.getInstance().getConnectionStatusHandler();
        this.messageHandler = IMClientManager.getInstance().getMessageHandler();
    }


    //心跳发送后，若超过15秒未收到服务端心跳或发送失败，则关闭连接
    private void checkHeartbeat(final ChannelFuture future) throws Exception {
        // Example: the last server ping was at t=100000 ms and the listener runs at 116000; the
        // gap of 16000 exceeds 15000, so the channel closes. At 114000 it would stay open.
        if (lastPingTime > 0) {
            if (System.currentTimeMillis() - lastPingTime > 15000) {
                future.channel().close();
            }
        }

        // Checked on its own, so a failed ping write closes the channel even before any server
        // ping has been recorded.
        if (!future.isSuccess()) {
            future.channel().close();
        }
        LogUtils.logError(TAG, "客户端给服务端发送心跳:" + future.isSuccess());

    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, NettyMessage nettyMsg) {

        LogUtils.logError(TAG, "收到消息：" + nettyMsg.toString());

        // Catching here keeps a malformed frame from reaching exceptionCaught, which would close
        // the connection.
        try {
            // Type 102 is the server heartbeat: it only refreshes lastPingTime and is never
            // dispatched.
            if (nettyMsg.getMsgType() == 102) {
                lastPingTime = System.currentTimeMillis();
            } else {
                dispatchMessage(nettyMsg);
            }
        } catch (Exception ex) {
            LogUtils.logDetailed(TAG, "客户端数据异常" + ex.getMessage());
        }
    }

    /**
     * 客户端和服务端建立连接
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        LogUtils.logError(TAG, "客户端和服务端建立连接成功!  " + ctx.toString());
        // Reset so checkHeartbeat ignores ping age until this connection receives its first server
        // 102.
        lastPingTime = 0;
    }


    /**
     * 断开连接
     */
    @Override
    public void channelInactive(ChannelHandlerContext context) {
        context.close();
        // Code 4 marks an inactive channel and 5 an exception; the code is only logged, because
        // onDisconnected takes no argument.
        notifyDisconnect(4);
    }

    /**
     * 连接断开
     */
    public final void notifyDisconnect(int code) {
        LogUtils.logError(TAG, "onConnectDisconnect:" + code);
        if (statusHandler != null) {
            statusHandler.onDisconnected();
        }
    }

    public final void dispatchMessage(NettyMessage message) {


        if (message.getMsgType() == 101) {

            // Message body is run through EmojiParser.parseToUnicode before JSON parsing, for both 101 received
            // and 135 synced messages.
            IMBaseMessage baseMessage = IMBaseMessage.parseJSONString(EmojiParser.parseToUnicode(message.getMsgBody()));

            if (messageHandler != null) {
                messageHandler.onMessageReceived(baseMessage);
            }

        } else if (message.getMsgType() == 135) {

            IMBaseMessage baseMessage = IMBaseMessage.parseJSONString(EmojiParser.parseToUnicode(message.getMsgBody()));

            if (messageHandler != null) {
                messageHandler.onMessageSync(baseMessage);
            }
        } else if (message.getMsgType() == 402) {

            EventBus.getDefault().post(new KickedOfflineEvent(1));
        } else if (message.getMsgType() == 111) {

            EventBus.getDefault().post(new RefreshFriendListEvent(1));
        } else if (message.getMsgType() == 110) {

            EventBus.getDefault().post(new RefreshFriendListEvent(2));
        } else if (message.getMsgType() == 123) {

            EventBus.getDefault().post(new NoticeMessageEvent(1, message.getMsgBody()));
        } else if (message.getMsgType() == 122) {

            EventBus.getDefault().post(new NoticeMessageEvent(2, message.getMsgBody()));
        } else if (message.getMsgType() == 127) {

            // The parsed body supplies the id to delete, and the same bean is then posted to
            // EventBus.
            RecallBean recallBean = GsonUtil.fromJson(message.getMsgBody(), RecallBean.class);

            DBMessageUtils.getInstance().deleteMessageByIdAsync(recallBean.getMsgId());

            EventBus.getDefault().post(recallBean);
        } else if (message.getMsgType() == 131) {

            // Types 131 and 132 both post a type-1 event with the raw body plus receiver and
            // member ids; only the event class differs.
            EventBus.getDefault().post(new DatingInputEvent(1, message.getMsgBody(), message.getReceiveUserId(), message.getMemberId()));
        } else if (message.getMsgType() == 132) {

            EventBus.getDefault().post(new OrganizationMessageInputEvent(1, message.getMsgBody(), message.getReceiveUserId(), message.getMemberId()));
        }

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable throwable) {
        throwable.printStackTrace();
        // If the channel was still active, closing it also fires channelInactive, so
        // onDisconnected can be reached from both paths.
        context.close();
        notifyDisconnect(5);
        LogUtils.logDetailed(TAG, "客户端连接异常:" + throwable.fillInStackTrace());
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext context, Object object) {
        // Only write-idleness acts, so a silent server is detected only when the next ping is
        // sent.
        if (object instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) object;
            switch (e.state()) {
                // 读空闲
                case READER_IDLE:
                    break;
                // 写空闲
                case WRITER_IDLE:
                    // The ping carries the member id, body "ping" and type 102; checkHeartbeat
                    // runs once the write completes, whether it succeeded or failed.
                    context.writeAndFlush(new NettyMessage(TokenUtils.getInstance().getMemberId(), "ping", 102))
                            .addListeners((ChannelFutureListener) future -> checkHeartbeat(future));
                    break;
                case ALL_IDLE:
                    break;
            }
        }
    }
}
