/*
 * Keeps one shared loading dialog tied to the application's top activity. showProgress remembers
 * that activity through a weak reference and reuses the dialog while the top activity is
 * unchanged. When the top activity changes, it closes the old dialog and builds a new one for the
 * new activity. hideProgress closes and clears the dialog, so the next show creates a fresh one.
 */
package com.galdarix.cabinet.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.galdarix.cabinet.customer.LeJiaApplication;
import com.galdarix.cabinet.customer.R;

import java.lang.ref.WeakReference;

public class ProgressDialog extends Dialog {

    private static ProgressDialog sProgressDialog;
    private static WeakReference<Activity> topActivityRef = null;

    public ProgressDialog(@NonNull Context context) {
        this(context, R.style.FullScreenTransparentDialog);
        // Only this constructor inflates the progress layout; the themed constructor leaves the
        // dialog without content.
        initLayout();
    }

    public ProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void initLayout() {
        // With a root given, inflate attaches the layout to the new FrameLayout and returns that
        // frame, which becomes the content view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_progress, new FrameLayout(getContext()));
        setContentView(view);
    }

    public static void showProgress() {
        //使用最顶部的activity,起着加载框的提示,防止意外情况导致空指针
        if (LeJiaApplication.topActivity == null) {
            return;
        }
        if (topActivityRef == null) {
            topActivityRef = new WeakReference<>(LeJiaApplication.topActivity);
        } else if (topActivityRef.get() == null) {
            topActivityRef = new WeakReference<>(LeJiaApplication.topActivity);
        }

        if (topActivityRef.get() == LeJiaApplication.topActivity) {
            if (sProgressDialog == null) {
                sProgressDialog = new ProgressDialog(LeJiaApplication.topActivity);
            }
            showMiniDialog(sProgressDialog);
        } else {
            if (sProgressDialog != null) {
                sProgressDialog.dismiss();
            }
            topActivityRef = new WeakReference<>(LeJiaApplication.topActivity);
            sProgressDialog = new ProgressDialog(LeJiaApplication.topActivity);
            showMiniDialog(sProgressDialog);
        }
    }

    private static void showMiniDialog(Dialog dialog) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        VdsAgent.showDialog(dialog);
        // The wrap-content size is based on a copy of the window's current attributes and applied
        // after the dialog is shown.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Drops the instance, so the activity it was built for is not held after hiding.
     */
    public static void hideProgress() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }
}
