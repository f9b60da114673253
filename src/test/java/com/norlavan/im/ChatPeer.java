package com.norlavan.im;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norlavan.im.handler.IMClientHandleInitializer;
import com.norlavan.im.protocol.NettyMessage;
import com.norlavan.stub.server.ApiServer;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other member of a chat test, on another "phone": signs in to the API stand-in over HTTP, calls its
 * routes with its own token, and listens on the chat stand-in with a plain Netty client that uses the
 * app's frame codec.
 */
public final class ChatPeer implements AutoCloseable {

    public final long memberId;
    public final String token;
    public final BlockingQueue<NettyMessage> frames = new LinkedBlockingQueue<>();
    private EventLoopGroup group;
    private Channel channel;

    private ChatPeer(long memberId, String token) {
        this.memberId = memberId;
        this.token = token;
    }

    /** Signs in with phone and password from a device of its own (sso/login). */
    public static ChatPeer logIn(String phone, String password, String deviceId) throws Exception {
        JsonObject data = call(null, "sso/login", "phone", phone, "password", password, "deviceId", deviceId)
                .getAsJsonObject("data");
        return new ChatPeer(data.get("memberId").getAsLong(), data.get("token").getAsString());
    }

    /** Calls a route with this member's token; returns the envelope. */
    public JsonObject post(String path, String... keyValues) throws Exception {
        return call(token, path, keyValues);
    }

    /** Connects to the chat stand-in and registers (frame 100), as the app's client does. */
    public ChatPeer connect() throws Exception {
        group = new NioEventLoopGroup(1);
        channel = new Bootstrap().group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        IMClientHandleInitializer.addFrameCodec(ch.pipeline());
                        ch.pipeline().addLast(new SimpleChannelInboundHandler<NettyMessage>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, NettyMessage msg) {
                                frames.add(msg);
                            }
                        });
                    }
                })
                .connect(ApiServer.chatHost(), ApiServer.chatPort()).sync().channel();
        NettyMessage register = new NettyMessage(memberId, token, 100);
        channel.writeAndFlush(register).sync();
        return this;
    }

    /** Sends a frame on the chat connection. */
    public void send(NettyMessage message) throws InterruptedException {
        channel.writeAndFlush(message).sync();
    }

    /** The next received frame of a type, waiting up to ten seconds; null if none came. */
    public NettyMessage next(int msgType) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        for (long left = 10000; left > 0; left = end - System.currentTimeMillis()) {
            NettyMessage m = frames.poll(left, TimeUnit.MILLISECONDS);
            if (m != null && m.getMsgType() == msgType) {
                return m;
            }
        }
        return null;
    }

    @Override
    public void close() {
        if (group != null) {
            group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        }
    }

    private static JsonObject call(String token, String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(ApiServer.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString()));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        String body = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
        return JsonParser.parseString(body).getAsJsonObject();
    }
}
