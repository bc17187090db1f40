/*
 * Holds an int total that is set at construction, can later be changed by setmTotal and is read
 * through getmTotal.
 */
package com.galdarix.cabinet.customer.event;

public class TotalEvent {
    private int mTotal;

    public TotalEvent(int total) {
        mTotal = total;
    }

    public int getmTotal() {
        return mTotal;
    }

    public void setmTotal(int mTotal) {
        this.mTotal = mTotal;
    }
}
