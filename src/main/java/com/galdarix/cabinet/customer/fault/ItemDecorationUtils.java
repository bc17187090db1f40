/*
 * Builds horizontal divider decorations for RecyclerView lists. buildDecoration keeps the divider
 * builder's defaults, while buildCommonDecoration takes the colour, thickness and side margins
 * from app resources.
 */
package com.galdarix.cabinet.customer.fault;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.galdarix.cabinet.customer.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ItemDecorationUtils {

    public static RecyclerView.ItemDecoration buildDecoration(Context context) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .build();
    }

    /**
     * Both the left and right insets use space_normal, so the divider is indented equally on both
     * sides.
     */
    public static RecyclerView.ItemDecoration buildCommonDecoration(Context context) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.divider_primary)
                .sizeResId(R.dimen.divider_small)
                .marginResId(R.dimen.space_normal, R.dimen.space_normal)
                .build();
    }
}
