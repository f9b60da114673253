/*
 * Empty subclass of JCommonService that adds no behaviour of its own.
 */
package com.norlavan.denglin.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
