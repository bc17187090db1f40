/*
 * Shows and dismisses app-wide dialogs through static fields: a two-button confirm dialog, a
 * spinner progress dialog and a custom loading dialog, plus a standalone updating dialog. Each
 * static field holds at most one dialog of its kind, so a later show either reuses it or replaces
 * the reference, and the matching dismiss method releases it. stopProgressDlg closes both the
 * progress dialog and the loading dialog. The fields keep the dialog, and through it its Context,
 * until they are cleared.
 */
package cn.pelteno.common.qujian.utils;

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

import cn.pelteno.common.R;

public class DialogHelper {

    static ProgressDialog progressDlg;// 进度条对话框
    /**
     * Loading dialog from showDialogForLoading, reused across calls until stopProgressDlg clears
     * it.
     */
    private static Dialog dialog;
    /**
     * Last confirm dialog built; each showDialog overwrites it, so dissmissDialog reaches only the
     * most recent one.
     */
    private static AlertDialog mDialog;

    /**
     * Uses the platform OK and Cancel labels.
     */
    public static void showDialog(Context context, String msgTitle,
                                  String msgContent, OnOkClickListener onOkClickListener,
                                  OnCancelClickListener onCancelClickListener) {

        showDialog(context, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), msgTitle, msgContent, onOkClickListener, onCancelClickListener);


    }

    /**
     * Not cancelable, so the dialog closes only through one of its buttons. Either listener may be
     * null, and that button then just closes the dialog. A freshly created dialog is not showing,
     * so every call shows a new one.
     */
    public static void showDialog(Context context, String msgPositive, String msgNegative, String msgTitle,
                                  String msgContent, final OnOkClickListener onOkClickListener,
                                  final OnCancelClickListener onCancelClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msgContent).setTitle(msgTitle).setCancelable(false).setPositiveButton(msgPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onOkClickListener != null) onOkClickListener.onOkClick();
            }
        }).setNegativeButton(msgNegative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onCancelClickListener != null) onCancelClickListener.onCancelClick();
            }
        });
        mDialog = builder.create();
        if(!mDialog.isShowing()) {
            mDialog.show();
        }
    }
    public static void dissmissDialog(){
        if(mDialog!=null){
            if(mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog=null;
        }
    }

    /**
     * Resource-id form: each id is resolved with getString before delegating.
     */
    public static void showDialog(Context context, int msgPositive, int msgNegative, int msgTitle,
                                  int msgContent, OnOkClickListener onOkClickListener,
                                  OnCancelClickListener onCancelClickListener) {

        showDialog(context, context.getString(msgPositive),
                context.getString(msgNegative), context.getString(msgTitle), context.getString(msgContent), onOkClickListener, onCancelClickListener);


    }

    /**
     * Does nothing while a progress dialog is already held, so the first title stays until
     * stopProgressDlg; a null context also does nothing. The dialog is cancelable, but the field
     * keeps the reference until stopProgressDlg.
     */
    public static void showProgressDlg(Context context, String title) {
        if (progressDlg == null) {
            if (context == null) return;
            progressDlg = new ProgressDialog(context);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setMessage(title);
            progressDlg.setIndeterminate(false);
            progressDlg.setCancelable(true);
            progressDlg.show();
        }
    }

    public static void showProgressDlg(Context context) {
        showProgressDlg(context, "");
    }

    /**
     * The finally block nulls both fields even if dismiss throws, for example when the window is
     * already gone, so the next show builds fresh dialogs.
     */
    public static void stopProgressDlg() {
        try {
            if (progressDlg != null) {
                if (progressDlg.isShowing()) {
                    progressDlg.dismiss();
                }
                progressDlg = null;
            }
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        } catch (Exception e) {

        } finally {
            progressDlg = null;
            dialog = null;
        }

    }

    /**
     * The Dialog is reused, but a new view is inflated on each call so the message updates; an
     * empty msg keeps the layout's default text. The context is cast to Activity to check
     * isFinishing, and nothing is shown for a finishing Activity. If show fails, the field is
     * cleared so the next call builds a new dialog.
     */
    public static void showDialogForLoading(Context context, String msg,boolean isCancelable) {
        if (dialog == null) {
            if (context == null) return;
            dialog = new Dialog(context, R.style.loading_dialog_style);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        if (!TextUtils.isEmpty(msg)) {
            TextView textView = (TextView) view.findViewById(R.id.id_tv_loading_dialog_text);
            textView.setText(msg);
        }

        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (((Activity) context).isFinishing()) {
            return;
        }
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            dialog = null;
        }
    }


    /**
     * Builds a fresh non-cancelable dialog on each call and keeps it only in a local variable, so
     * stopProgressDlg does not close it. A finishing Activity gets no dialog.
     */
    public static void showDialogForUpdating(Context context) {
        Dialog dialog = new Dialog(context, R.style.loading_dialog_style);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (((Activity) context).isFinishing()) {
            return;
        }
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {

        }


    }


    /**
     * Run from the positive button of a showDialog dialog.
     */
    public interface OnOkClickListener {
        public void onOkClick();
    }

    /**
     * Run from the negative button of a showDialog dialog.
     */
    public interface OnCancelClickListener {
        public void onCancelClick();
    }

}
