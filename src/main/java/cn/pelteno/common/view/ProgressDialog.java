/*
 * A full-screen transparent dialog showing a progress layout, with static helpers that keep one
 * shared instance on MyApplication.topActivity. showProgress reuses the instance while the top
 * activity is unchanged and replaces it when another activity is on top. hideProgress dismisses
 * the dialog and drops the instance, so the next show builds a fresh one. Both helpers post their
 * work to the top activity's UI thread.
 */
package cn.pelteno.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.pelteno.common.MyApplication;
import cn.pelteno.common.R;

import com.growingio.android.sdk.agent.VdsAgent;

import java.lang.ref.WeakReference;

public class ProgressDialog extends Dialog {

    private static ProgressDialog sProgressDialog;
    private static WeakReference<Activity> topActivityRef;

    /**
     * Only this constructor applies the transparent theme and inflates the progress layout; the
     * two-argument one leaves the dialog without content.
     */
    public ProgressDialog(@NonNull Context context) {
        this(context, R.style.FullScreenTransparentDialog);
        initLayout();
    }

    public ProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initLayout() {
        View dialogContent = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_progress, new FrameLayout(getContext()));
        setContentView(dialogContent);
    }


    public static void showProgress() {
        if (MyApplication.topActivity == null
                || MyApplication.topActivity.isFinishing()) {
            return;
        }
        MyApplication.topActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (topActivityRef == null || topActivityRef.get() == null) {
                    topActivityRef = new WeakReference(MyApplication.topActivity);
                }
                // Same activity as before: reuse the dialog; otherwise the old one is dismissed
                // and a new one is built on the current top activity.
                if (topActivityRef.get() == MyApplication.topActivity) {
                    if (sProgressDialog == null) {
                        sProgressDialog = new ProgressDialog(MyApplication.topActivity);
                    }
                    showMiniDialog(sProgressDialog);
                } else {
                    if (sProgressDialog != null) {
                        sProgressDialog.dismiss();
                    }
                    topActivityRef = new WeakReference(MyApplication.topActivity);
                    sProgressDialog = new ProgressDialog(MyApplication.topActivity);
                    showMiniDialog(sProgressDialog);
                }
            }
        });
    }

    private static void showMiniDialog(Dialog dialog) {
        WindowManager.LayoutParams lp;
        lp = new WindowManager.LayoutParams();
        // Wrap-content size is prepared before show() and applied after it.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog(dialog);
        }
        dialog.getWindow().setAttributes(lp);
    }


    public static void hideProgress() {
        // Unlike showProgress, a finishing top activity still gets the dismiss posted.
        if (MyApplication.topActivity == null) {
            return;
        }
        MyApplication.topActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sProgressDialog != null) {
                    sProgressDialog.dismiss();
                    // Dropping the instance means the next showProgress builds a new dialog, even
                    // on the same activity.
                    sProgressDialog = null;
                }
            }
        });
    }

}
