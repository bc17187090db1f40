/* Stand-in for the app-specific kankan wheel bean Area (not served): a named region, kept in the Serializable AddressInfo. */
package kankan.wheel.widget.adapters;

import java.io.Serializable;

public class Area implements Serializable {

    public String name;
}
