package com.galdarix.cabinet.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container for SearchActivity's hot-search tags (tag_hots), inflated from its layout.
 */
public class TagListView extends LinearLayout {

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
