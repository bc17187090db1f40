/*
 * Declares one callback that receives an int identifying the newly shown view.
 */
package com.galdarix.cabinet.customer.interfaces;

public interface OnViewChangeListener {

    void OnViewChange(int view);
}
