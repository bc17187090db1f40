/*
 * Static dialog helpers, each holding at most one dialog in one of three static fields: mDialog
 * for the two-button alert, progressDlg for the spinner, and dialog for the loading view. Each
 * show method replaces or reuses its own field. stopProgressDlg closes both progressDlg and
 * dialog, while dissmissDialog closes only mDialog. showDialogForUpdating keeps no reference, so
 * none of the close methods reach the dialog it shows. The loading and updating methods cast their
 * context to Activity.
 */
package com.galdarix.cabinet.customer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.galdarix.cabinet.customer.R;

/**
 * @title 对话框帮助类
 * @describe 对话框帮助类
 */
public class DialogHelper {
    /**
     * Holds the alert most recently built by showDialog. A new call replaces the reference without
     * dismissing the earlier dialog.
     */
    private static AlertDialog mDialog;

    public interface OnOkClickListener {
        /***
         * ok事件
         */
        void onOkClick();
    }

    public interface OnCancelClickListener {
        /***
         * cancel事件
         */
        void onCancelClick();
    }

    /***
     * dialog 提示框，使用系统默认的确定/取消按钮文字
     *
     * @param title     标题
     * @param msg       提示信息
     */
    public static void showDialog(Context context, String title, String msg,
                                  OnOkClickListener listenerYes, OnCancelClickListener listenerNo) {
        // Uses the platform's own ok and cancel labels.
        showDialog(context, context.getString(android.R.string.ok), context.getString(android.R.string.cancel),
                title, msg, listenerYes, listenerNo);
    }

    /***
     * dialog 提示框
     *
     * @param ok        事件
     * @param cancel    事件
     * @param title     标题
     * @param msg       提示信息
     */
    public static void showDialog(Context context, String ok, String cancel, String title, String msg,
                                  final OnOkClickListener listenerYes, final OnCancelClickListener listenerNo) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setTitle(title);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // A null listener is allowed. The button then only closes the dialog.
                if (listenerYes != null) {
                    listenerYes.onOkClick();
                }
            }
        });

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                if (listenerNo != null) {
                    listenerNo.onCancelClick();
                }
            }
        });
        // Back and outside touches cannot close it, so only the two buttons can.
        builder.setCancelable(false);
        mDialog = builder.create();

        // A dialog fresh from create() is not yet showing, so this branch is taken on each call.
        if (!mDialog.isShowing()) {
            VdsAgent.showDialog(mDialog);
        }
    }

    /**
     * Clears the field even when the dialog was already hidden, so a second call does nothing.
     */
    public static void dissmissDialog(){
        if(null!=mDialog){
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog=null;
        }
    }

    /**
     * dialog 提示框 输入的是res字符串数字
     */
    public static void showDialog(Context context, int ok, int cancel, int title, int msg,
                                  OnOkClickListener listenerYes, OnCancelClickListener listenerNo) {
        // Resolves all four resource ids before delegating. An invalid id throws from getString,
        // and no dialog is built.
        String mOk = context.getString(ok);
        String mCancel = context.getString(cancel);
        String mTitle = context.getString(title);
        String mMsg = context.getString(msg);
        showDialog(context, mOk, mCancel, mTitle, mMsg, listenerYes, listenerNo);
    }

    /**
     * Shared by both showProgressDlg overloads and cleared by stopProgressDlg.
     */
    static ProgressDialog progressDlg = null;

    /***
     * 显示ProgressDialog
     */
    public static void showProgressDlg(Context ctx, String strMessage) {

        if (ctx == null) {
            return;
        }
        if (progressDlg != null) {
            // Reuses a spinner already showing for the same Activity and leaves its message
            // unchanged. A second call with a different text keeps the first text.
            if (progressDlg.isShowing() && progressDlg.getOwnerActivity() == ctx) {
                return;
            }
            try {
                // Failures while dismissing the old spinner are ignored.
                progressDlg.dismiss();
            } catch (Exception e) {
            }
        }
        progressDlg = new ProgressDialog(ctx);
        // Only an Activity becomes the owner. For any other context getOwnerActivity returns null,
        // the reuse check never matches, and each call builds a new spinner.
        if (ctx instanceof Activity) {
            progressDlg.setOwnerActivity((Activity) ctx);
        }
        progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDlg.setMessage(strMessage);
        progressDlg.setIndeterminate(false);
        // Back can cancel the spinner; stopProgressDlg still works afterwards because it checks
        // isShowing first.
        progressDlg.setCancelable(true);
        VdsAgent.showDialog(progressDlg);

    }

    /***
     * 显示ProgressDialog 默认值
     */
    public static void showProgressDlg(Context ctx) {
        showProgressDlg(ctx, "");
    }

    /***
     * stop ProgressDialog
     */
    public static void stopProgressDlg() {
        try {
            if (progressDlg != null) {
                if (progressDlg.isShowing()) {
                    progressDlg.dismiss();
                }

                progressDlg = null;
            }

            // Also tears down the loading dialog from showDialogForLoading.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                dialog = null;
            }
        } catch (Exception e) {
        }
    }

    // 定义一个全局静态变量用来存放Dialog
    private static Dialog dialog;

    // 显示加载对话框
    public static void showDialogForLoading(Context context, String msg, boolean cancelable) {
        // Keeps the loading dialog only when its owner is this same context. Otherwise it is
        // dismissed and rebuilt. A non-Activity context never becomes the owner, so every call
        // rebuilds.
        if (dialog != null && dialog.getOwnerActivity() != context) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
            dialog = null;
        }
        if (dialog == null) {
            // A null context returns here, after any old dialog has been dropped.
            if (context == null) {
                return;
            }
            dialog = new Dialog(context, R.style.loading_dialog_style);
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
        }

        // 得到加载view
        View v = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);

        // An empty message keeps the text the layout already has.
        if (!TextUtils.isEmpty(msg)) {
            TextView loadingText = (TextView) v.findViewById(R.id.id_tv_loading_dialog_text);
            loadingText.setText(msg);
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        // The content view is replaced on each call, even for a reused dialog.
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Precondition: context must be an Activity, because this cast has no check.
        Activity activity = (Activity) context;

        // Nothing is shown while the Activity is finishing. The dialog stays stored for
        // stopProgressDlg.
        if (!activity.isFinishing()) {
            try {
                // A reused dialog that is already visible is not shown again.
                if (!dialog.isShowing()) {
                    VdsAgent.showDialog(dialog);
                }
            } catch (Exception e) {

            }
        }
    }



    /**
     * @description: 更新提示框
     */

    public static void showDialogForUpdating(Context context) {
        // Builds a new dialog on each call and keeps no reference to it. It cannot be cancelled or
        // closed by any method here, and context must be an Activity.
        Dialog dialog = new Dialog(context, R.style.loading_dialog_style);
        // 得到加载view
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Activity activity = (Activity) context;

        if (!activity.isFinishing()) {
            try {
                if (!dialog.isShowing()) {
                    VdsAgent.showDialog(dialog);
                }
            } catch (Exception e) {

            }
        }
    }

}
