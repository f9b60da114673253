/*
 * Carries an int result code for a payment.
 */
package com.norlavan.denglin.event;

public class PayResultEvent {
    public int resultCode;

    public PayResultEvent(int resultCode) {
        this.resultCode = resultCode;
    }
}
