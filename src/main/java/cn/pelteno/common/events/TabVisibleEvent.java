/*
 * Event carrying one boolean visible flag, set by its constructor.
 */
package cn.pelteno.common.events;

public class TabVisibleEvent {
    public boolean visible;

    public TabVisibleEvent(boolean visible) {
        this.visible = visible;
    }
}
