package cn.pelteno.common.qujian.views.Recycleviews;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A list header holding the given layout.
 */
public class CommonHeader extends FrameLayout {

    public CommonHeader(Context context, int layoutRes) {
        super(context);
        inflate(context, layoutRes, this);
    }
}
