package com.norlavan.im.handler;

import com.norlavan.im.client.IMClient;
import com.norlavan.im.protocol.MsgPackObjDecoder;
import com.norlavan.im.protocol.MsgPackObjEncoder;
import com.norlavan.im.protocol.NettyMessage;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

/**
 * Pipeline of the chat connection. On the wire each NettyMessage is one frame: a 4-byte
 * big-endian length, then that many bytes of MessagePack. The server side uses the same frame
 * codec (addFrameCodec).
 */
public class IMClientHandleInitializer extends ChannelInitializer<SocketChannel> {

    /**
     * Bytes of the length field in front of each frame.
     */
    public static final int LENGTH_FIELD_SIZE = 4;

    /**
     * Longest frame accepted, length field excluded.
     */
    public static final int MAX_FRAME_LENGTH = 1024 * 1024;

    /**
     * Seconds without a write before a heartbeat (type 102) is sent; the handler closes the
     * channel when the server's heartbeat is older than 15 s.
     */
    public static final int WRITER_IDLE_SECONDS = 5;

    static {
        // MessagePack 0.6 compiles its templates with javassist, which a desktop JVM (tests, the
        // server stand-in) refuses without opening java.lang; the reflection templates it uses on
        // Android work everywhere. An explicit setting is kept.
        if (System.getProperty("msgpack.dynamic-codegen.enabled") == null) {
            System.setProperty("msgpack.dynamic-codegen.enabled", "false");
        }
    }

    public IMClient client;

    public IMClientHandleInitializer(IMClient client) {
        this.client = client;
    }

    /**
     * Adds the frame codec: inbound length framing then MessagePack decoding to NettyMessage;
     * outbound MessagePack encoding then the length prefix.
     */
    public static void addFrameCodec(ChannelPipeline pipeline) {
        pipeline.addLast("frameDecoder", new LengthFieldBasedFrameDecoder(MAX_FRAME_LENGTH,
                0, LENGTH_FIELD_SIZE, 0, LENGTH_FIELD_SIZE));
        pipeline.addLast("msgPackDecoder", new MsgPackObjDecoder(NettyMessage.class));
        pipeline.addLast("frameEncoder", new LengthFieldPrepender(LENGTH_FIELD_SIZE));
        pipeline.addLast("msgPackEncoder", new MsgPackObjEncoder(NettyMessage.class));
    }

    @Override
    public void initChannel(SocketChannel channel) {
        ChannelPipeline pipeline = channel.pipeline();
        addFrameCodec(pipeline);
        pipeline.addLast("idleStateHandler", new IdleStateHandler(0, WRITER_IDLE_SECONDS, 0, TimeUnit.SECONDS));
        pipeline.addLast("clientHandler", new IMClientHandler(client));
    }
}
