/*
 * Listener interface whose single method, onFinish, takes no arguments and returns nothing.
 */
package com.norlavan.im.interfaces;

public interface AudioFinishCallback {

	/**
	 * 音频播放结束的回调
	 */
	void onFinish();
}
