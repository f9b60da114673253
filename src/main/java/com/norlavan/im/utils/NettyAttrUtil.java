/*
 * Declares a Netty AttributeKey named readerTime that holds a String value on a channel.
 */
package com.norlavan.im.utils;

import io.netty.util.AttributeKey;

public class NettyAttrUtil {

    // 读空闲时间
    public static final AttributeKey<String> readerTimeKey =  AttributeKey.valueOf("readerTime");
}
