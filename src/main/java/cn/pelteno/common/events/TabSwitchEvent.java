/*
 * Event carrying one int index, set by its constructor.
 */
package cn.pelteno.common.events;

public class TabSwitchEvent {
    public int index;

    public TabSwitchEvent(int index) {
        this.index = index;
    }
}
