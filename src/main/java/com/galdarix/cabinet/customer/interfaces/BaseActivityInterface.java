/*
 * Declares a single no-argument callback, notifyShopCartNumChanged, for implementers to react to.
 */
package com.galdarix.cabinet.customer.interfaces;

public interface BaseActivityInterface {
    public void notifyShopCartNumChanged();
}
