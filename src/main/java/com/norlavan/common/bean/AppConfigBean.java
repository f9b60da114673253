/*
 * Holds three server settings that are read only through getters; nothing in the class sets,
 * checks or converts them.
 */
package com.norlavan.common.bean;

import java.io.Serializable;

/**
 * App settings sent by the server.
 */
public class AppConfigBean implements Serializable {

    private double withdrawalRate;//提现手续费率
    /**
     * This is a double, so sums built from it can carry binary rounding error.
     */
    private double minWithdrawAmount;//最少提现金额
    private int groupMemberCount4Advert;//发布广告的群最少人数

    public double getWithdrawalRate() {
        return withdrawalRate;
    }

    public double getMinWithdrawAmount() {
        return minWithdrawAmount;
    }

    public int getGroupMemberCount4Advert() {
        return groupMemberCount4Advert;
    }
}
