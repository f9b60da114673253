// Stand-in for the chat (IM) server that im/getIMServerInfo points the app's Netty client at (no
// server can be had): a small working replacement on loopback. Frames are NettyMessage in
// MessagePack behind a 4-byte length, the app's own codec (IMClientHandleInitializer.addFrameCodec).
// It binds a connection to the member whose token the register frame (100) carries, answers each
// heartbeat (102) of a bound connection with a heartbeat, kicks (402) an older connection of the same member signed in with
// another token, and pushes the frames that the API stand-in's routes hand it (ApiServer.ChatPush).
// Messages, offline lists, receipts and recall live in the API stand-in's Store, which it shares.
package com.norlavan.stub.chat;

import com.norlavan.im.handler.IMClientHandleInitializer;
import com.norlavan.im.protocol.NettyMessage;
import com.norlavan.stub.server.ApiServer;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ChatServer {

    private static final AttributeKey<Long> MEMBER = AttributeKey.valueOf("member");
    private static final AttributeKey<String> TOKEN = AttributeKey.valueOf("token");

    /** Member id to the connection registered for that member. */
    private static final Map<Long, Channel> ONLINE = new ConcurrentHashMap<>();

    private static EventLoopGroup group;
    private static Channel server;

    private ChatServer() {
    }

    /** Starts on 127.0.0.1 (port 0 = any free port) and attaches to the API stand-in; returns the port. */
    public static synchronized int start(int port) throws InterruptedException {
        stop();
        group = new NioEventLoopGroup(2, new DefaultThreadFactory("chat-stub", true));
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        IMClientHandleInitializer.addFrameCodec(ch.pipeline());
                        ch.pipeline().addLast("chatServer", new Handler());
                    }
                })
                .bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)).sync().channel();
        int bound = port();
        ApiServer.setChatServer("127.0.0.1", bound, ChatServer::push);
        return bound;
    }

    public static synchronized void stop() {
        for (Channel c : ONLINE.values()) c.close();
        ONLINE.clear();
        if (server != null) {
            server.close().syncUninterruptibly();
            server = null;
        }
        if (group != null) {
            group.shutdownGracefully(0, 1, java.util.concurrent.TimeUnit.SECONDS).syncUninterruptibly();
            group = null;
        }
    }

    public static int port() {
        return server == null ? 0 : ((InetSocketAddress) server.localAddress()).getPort();
    }

    /** Whether a member has a registered, open connection. */
    public static boolean isOnline(long memberId) {
        Channel c = ONLINE.get(memberId);
        return c != null && c.isActive();
    }

    /** Sends one frame to the member's connection; false when the member is not online. */
    public static boolean push(long memberId, int msgType, String msgBody, Long fromId, Long msgId, Long receiveUserId) {
        Channel c = ONLINE.get(memberId);
        if (c == null || !c.isActive()) return false;
        NettyMessage m = new NettyMessage(fromId, msgBody, msgType);
        m.setMsgId(msgId);
        m.setReceiveUserId(receiveUserId);
        c.writeAndFlush(m);
        return true;
    }

    private static final class Handler extends SimpleChannelInboundHandler<NettyMessage> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, NettyMessage msg) {
            int type = msg.getMsgType() == null ? 0 : msg.getMsgType();
            if (type == 100) {
                register(ctx.channel(), msg);
            } else if (type == 102) {
                Long member = ctx.channel().attr(MEMBER).get();
                if (member != null) {
                    ctx.writeAndFlush(new NettyMessage(member, "pong", 102));
                }
            }
        }

        /**
         * Frame 100: memberId + access token. A token that is not that member's (signed out, or signed in
         * elsewhere) leaves the connection unbound: nothing is pushed to it and its pings get no answer.
         */
        private void register(Channel ch, NettyMessage msg) {
            Long member = ApiServer.store().memberIdForToken(msg.getMsgBody());
            if (member == null || !member.equals(msg.getMemberId())) {
                return;
            }
            ch.attr(MEMBER).set(member);
            ch.attr(TOKEN).set(msg.getMsgBody());
            Channel old = ONLINE.put(member, ch);
            if (old != null && old != ch && old.isActive()) {
                if (!msg.getMsgBody().equals(old.attr(TOKEN).get())) {
                    old.writeAndFlush(new NettyMessage(null, "kicked", 402));
                }
                old.close();
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            Long member = ctx.channel().attr(MEMBER).get();
            if (member != null) ONLINE.remove(member, ctx.channel());
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            ctx.close();
        }
    }
}
