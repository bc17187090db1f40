package com.galdarix.cabinet.customer.interfaces;

import android.view.View;

public interface OnListLoadNextPageListener {
    /**
     * Called when list view have loaded the last item
     *
     * @param view A ListView, GridView or LinearLayoutManager which lastitem have been load
     */
    void onLoadNextPage(View view);
}
