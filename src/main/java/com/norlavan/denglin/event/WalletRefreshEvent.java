/*
 * Carries an int type code for the wallet refresh.
 */
package com.norlavan.denglin.event;

public class WalletRefreshEvent {
    public int type;

    public WalletRefreshEvent(int type) {
        this.type = type;
    }
}
