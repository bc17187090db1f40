/*
 * Frame layout that draws the theme's touch feedback on top of its children.
 */
package com.galdarix.cabinet.customer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Clickable container that shows the platform touch ripple over its content.
 */
public class MaterialRippleLayout extends FrameLayout {

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the theme's selectableItemBackground; clickable is set so the feedback shows even
        // with no listener attached.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackground});
        setForeground(a.getDrawable(0));
        a.recycle();
        setClickable(true);
    }
}
