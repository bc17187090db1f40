/*
 * Event carrying one int position, set by its constructor.
 */
package cn.pelteno.common.events;

public class TabHideBadgeEvent {
    public int position;

    public TabHideBadgeEvent(int position) {
        this.position = position;
    }
}
