/*
 * A RecyclerView subclass that adds no behaviour; its three constructors pass straight to
 * RecyclerView's, so it can be created from code or from layout XML.
 */
package cn.pelteno.common.qujian.views.Recycleviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView the list layouts use; it hosts a HeaderAndFooterRecyclerViewAdapter.
 */
public class CustRecyclerView extends RecyclerView {

    public CustRecyclerView(Context context) {
        super(context);
    }

    public CustRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
