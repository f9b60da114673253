/*
 * Request parameters for a recharge order, exposed as public fields without accessors.
 */
package com.norlavan.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @see: 充值订单的请求参数
 */
public class RechargeOrderBean implements Serializable {

    public int category;
    public int payType;
    public List<OrderDataBean> orderItemList;

}
