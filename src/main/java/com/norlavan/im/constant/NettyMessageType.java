/*
 * Empty interface declaring no constants or methods at all.
 */
package com.norlavan.im.constant;

public interface NettyMessageType {

}
