/*
 * Event carrying one message string, set by its constructor.
 */
package cn.pelteno.common.events;

public class WechatEvent {
    public String msg;

    public WechatEvent(String msg) {
        this.msg = msg;
    }
}
