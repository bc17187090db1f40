/* Stand-in for AndroidUtilCode's KeyboardUtils (utilcode 1.x is AndroidX-only here): InputMethodManager plus a global-layout listener. */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Visible when more than 150dp of the window is covered (the navigation bar alone is less). */
    public static boolean isSoftInputVisible(Activity activity) {
        return coveredHeight(activity) > ConvertUtils.dp2px(150);
    }

    /** Calls listener with the covered height each time it changes. */
    public static void registerSoftInputChangedListener(final Activity activity,
                                                        final OnSoftInputChangedListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int last = coveredHeight(activity);

            @Override
            public void onGlobalLayout() {
                int height = coveredHeight(activity);
                if (height != last) {
                    last = height;
                    listener.onSoftInputChanged(height);
                }
            }
        });
    }

    /** Window height hidden below the visible display frame (keyboard and navigation bar). */
    private static int coveredHeight(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        root.getWindowVisibleDisplayFrame(frame);
        return Math.max(0, root.getBottom() - frame.bottom);
    }
}
