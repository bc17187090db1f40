/*
 * Wraps an int type that the constructor sets once and getType reads.
 */
package com.galdarix.cabinet.customer.event;

public class onPullEvent {
    private int mType;

    public onPullEvent(int type) {
        mType =type;
    }

    public int getType() {
        return mType;
    }
}
