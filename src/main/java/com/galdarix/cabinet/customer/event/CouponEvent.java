/*
 * Wraps an int result that the constructor sets and getResult reads; no setter exists.
 */
package com.galdarix.cabinet.customer.event;

public class CouponEvent {

    private  int result;

    public int getResult() {
        return result;
    }

    public CouponEvent(int result) {
        this.result = result;
    }
}
