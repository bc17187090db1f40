/*
 * Event carrying a content string and an int position, both set by its constructor.
 */
package cn.pelteno.common.events;

public class TabShowBadgeEvent {
    public String content;
    public int position;

    public TabShowBadgeEvent(String content, int position) {
        this.content = content;
        this.position = position;
    }
}
