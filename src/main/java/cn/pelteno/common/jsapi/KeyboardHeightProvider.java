package cn.pelteno.common.jsapi;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Measures the soft keyboard with an invisible, full-height popup that resizes with the input
 * method, and reports each change of height (in px) with the screen orientation to the observer.
 */
public class KeyboardHeightProvider extends PopupWindow {

    private final Activity mActivity;
    private final View mPopupView;
    private KeyboardHeightObserver mObserver;
    private int mKeyboardHeight = 0;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        mActivity = activity;
        mPopupView = new View(activity);
        setContentView(mPopupView);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        mPopupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                mPopupView.getWindowVisibleDisplayFrame(rect);
                int height = mPopupView.getRootView().getHeight() - rect.bottom;
                if (height < 0) {
                    height = 0;
                }
                if (height != mKeyboardHeight) {
                    mKeyboardHeight = height;
                    if (mObserver != null) {
                        mObserver.onKeyboardHeightChanged(height, mActivity.getResources().getConfiguration().orientation);
                    }
                }
            }
        });
    }

    /**
     * Shows the measuring popup; the activity's window must be attached, so call it from a post.
     */
    public void start() {
        View parent = mActivity.findViewById(android.R.id.content);
        if (!isShowing() && parent.getWindowToken() != null) {
            showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        mObserver = observer;
    }
}
