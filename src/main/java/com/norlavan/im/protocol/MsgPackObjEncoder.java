/*
 * Netty outbound stage that serializes a message with MessagePack into the outgoing buffer, but
 * only when it is an instance of the class given at construction.
 */
package com.norlavan.im.protocol;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.io.IOException;

import org.msgpack.MessagePack;

/**
 * MsgPack编码
 */

public class MsgPackObjEncoder extends MessageToByteEncoder {

	public Class<?> targetClass;

	public MsgPackObjEncoder(Class<?> targetClass) {
		this.targetClass = targetClass;
	}
	@Override
	public void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out) throws IOException {
		// Messages of any other type produce no bytes here.
		if (targetClass.isInstance(msg)) {
			MessagePack ms = new MessagePack();
			byte[] raw = ms.write(msg);
			out.writeBytes(raw);
		}
	}
}
