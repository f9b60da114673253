/*
 * Carries a profit-sharing type with either a remark, an amount, or a ratio plus amount. Fields a
 * constructor does not take stay null or 0, so the ratio is 0 unless the three-argument form is
 * used.
 */
package com.norlavan.denglin.event;

public class ProfitSharingEvent {
    public int type;
    public int ratio;
    public String transactionId;
    public long amount;
    public String remark;

    public ProfitSharingEvent(int type, String remark) {
        this.type = type;
        this.remark = remark;
    }

    public ProfitSharingEvent(int type, long amount) {
        this.type = type;
        this.amount = amount;
    }

    public ProfitSharingEvent(int type, int ratio, long amount) {
        this.type = type;
        this.ratio = ratio;
        this.amount = amount;
    }
}
