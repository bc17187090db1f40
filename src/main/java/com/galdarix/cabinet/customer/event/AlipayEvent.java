/*
 * Holds a message string in a public field that any code may reassign.
 */
package com.galdarix.cabinet.customer.event;

public class AlipayEvent {
    public String msg;
    public AlipayEvent(String s) {
        msg=s;
    }
}
