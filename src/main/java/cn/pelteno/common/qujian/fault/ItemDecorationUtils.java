/*
 * Builds horizontal divider decorations for a RecyclerView: one with the divider library's
 * defaults, and one with the app's divider colour, small thickness and normal margin on both
 * sides.
 */
package cn.pelteno.common.qujian.fault;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.pelteno.common.R;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class ItemDecorationUtils {

    public static RecyclerView.ItemDecoration buildDecoration(Context context) {
        return new HorizontalDividerItemDecoration.Builder(context)
                .build();
    }

    public static RecyclerView.ItemDecoration buildCommonDecoration(Context context) {
        // The two margin resources set the left and right insets of each divider.
        return new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.divider_primary)
                .sizeResId(R.dimen.divider_small)
                .marginResId(R.dimen.space_normal, R.dimen.space_normal)
                .build();
    }
}
