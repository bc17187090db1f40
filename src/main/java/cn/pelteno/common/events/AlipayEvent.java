/*
 * Event carrying one message string, set by its constructor.
 */
package cn.pelteno.common.events;

public class AlipayEvent {
    public String msg;

    public AlipayEvent(String msg) {
        this.msg = msg;
    }
}
