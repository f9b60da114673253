/*
 * Netty inbound stage that turns each received ByteBuf into one object of the class given at
 * construction, by copying its readable bytes and deserializing them with MessagePack.
 */
package com.norlavan.im.protocol;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.io.IOException;
import java.util.List;

import org.msgpack.MessagePack;

/**
 * MsgPack解码
 */
public class MsgPackObjDecoder extends MessageToMessageDecoder<ByteBuf> {

	public Class<?> targetClass = null;

	public MsgPackObjDecoder(Class<?> targetClass) {
		this.targetClass = targetClass;
	}
	@Override
	public void decode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws IOException {
		final int length = msg.readableBytes();
		final byte[] array = new byte[length];
		// getBytes copies without moving the reader index, and MessageToMessageDecoder releases
		// the buffer once decode returns.
		msg.getBytes(msg.readerIndex(), array, 0, length);
		MessagePack ms = new MessagePack();
		out.add(ms.read(array, targetClass));
	}
}
