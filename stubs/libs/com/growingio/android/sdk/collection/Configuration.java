/* Stand-in for the GrowingIO SDK's Configuration (not served): no tracking; the settings are accepted and not used. */
package com.growingio.android.sdk.collection;

public class Configuration {

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setTrackerHost(String host) {
        return this;
    }
}
