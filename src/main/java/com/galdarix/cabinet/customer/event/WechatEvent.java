/*
 * Keeps a message string in a public field that the constructor sets and any code may reassign.
 */
package com.galdarix.cabinet.customer.event;

public class WechatEvent {
    public String msg;
    public WechatEvent(String s) {
        msg=s;
    }
}
