/*
 * Event carrying an int index and a url string, both constructor-set.
 */
package cn.pelteno.common.events;

public class TabRefreshEvent {
    public int index;
    public String url;

    public TabRefreshEvent(int index, String url) {
        this.index = index;
        this.url = url;
    }
}
