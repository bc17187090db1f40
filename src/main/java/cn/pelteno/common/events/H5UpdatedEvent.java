/*
 * Event carrying one h5Version string, set by its constructor.
 */
package cn.pelteno.common.events;

public class H5UpdatedEvent {
    public String h5Version;

    public H5UpdatedEvent(String h5Version) {
        this.h5Version = h5Version;
    }
}
