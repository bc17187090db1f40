/*
 * Declares a long-click callback that receives the clicked View and its int position.
 */
package com.galdarix.cabinet.customer.interfaces;

import android.view.View;

public interface ItemLongClickListener {
    void onItemLongClick(View view, int position);
}
