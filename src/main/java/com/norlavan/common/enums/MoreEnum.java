/*
 * Fixed int codes 1 through 9 for kinds of content and actions, read through getCode or the public
 * code field.
 */
package com.norlavan.common.enums;

public enum MoreEnum {
	/**
	 * 图片
	 */
	IMAGER(1),
	/**
	 * 视频
	 */
	VIDEO(2),


	FILE(3),
	CARD(4),
	LOCATION(5),

	/**
	 * 约会
	 */
	ORGANIZE(6),
	/**
	 * 公告
	 */
	NOTICE(7),
	/**
	 * 分润
	 */
	PROFIT_SHARING(8),

	/**
	 * 消息
	 */
	MESSAGE(9);


	public int code;

	MoreEnum(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
