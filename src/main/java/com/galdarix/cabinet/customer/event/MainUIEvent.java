/*
 * Wraps an int position; the constructor always overwrites the zero initializer, and there is no
 * setter.
 */
package com.galdarix.cabinet.customer.event;

public class MainUIEvent {

    private int position =0;

    public MainUIEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
