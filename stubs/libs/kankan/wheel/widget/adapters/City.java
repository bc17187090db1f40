/* Stand-in for the app-specific kankan wheel bean City (not served): a named region, kept in the Serializable AddressInfo. */
package kankan.wheel.widget.adapters;

import java.io.Serializable;

public class City implements Serializable {

    public String name;
}
