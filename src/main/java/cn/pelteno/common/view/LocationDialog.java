/*
 * Shows one shared, non-cancelable prompt asking the user to turn on location services, always on
 * MyApplication.topActivity and on its UI thread. A static dialog and a weak reference to the
 * activity it belongs to are kept between calls. showView reuses the dialog while the top activity
 * is unchanged and rebuilds it when another activity is on top. hideView only dismisses it, so it
 * can be shown again.
 */
package cn.pelteno.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import cn.pelteno.common.MyApplication;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.ref.WeakReference;

public class LocationDialog {

    /**
     * Built once per owning activity and kept after dismissal; read and written only inside
     * runOnUiThread tasks.
     */
    private static AlertDialog sLocationDialog;

    /**
     * Activity the current dialog was built for; weak so the static field does not keep it alive.
     */
    private static WeakReference<Activity> topActivityRef;


    public static void showView() {
        // With no top activity, or one that is finishing, there is nothing to attach a dialog to,
        // so the call is dropped.
        if (MyApplication.topActivity == null
                || MyApplication.topActivity.isFinishing()) {
            return;
        }
        MyApplication.topActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A missing or cleared reference is reset to the current top activity, which makes
                // the comparison below pass.
                if (topActivityRef == null || topActivityRef.get() == null) {
                    topActivityRef = new WeakReference(MyApplication.topActivity);
                }
                if (topActivityRef.get() == MyApplication.topActivity) {
                    if (sLocationDialog == null) {
                        sLocationDialog = createDialog(MyApplication.topActivity);
                    }
                    showMiniDialog(sLocationDialog);
                } else {
                    // Example: the dialog was built on activity A and B is now on top, so A's
                    // dialog is dismissed and a new one is built on B.
                    if (sLocationDialog != null) {
                        sLocationDialog.dismiss();
                    }
                    topActivityRef = new WeakReference(MyApplication.topActivity);
                    sLocationDialog = createDialog(MyApplication.topActivity);
                    showMiniDialog(sLocationDialog);
                }
            }
        });
    }

    private static AlertDialog createDialog(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage("需要开启定位服务，请到设置内打开定位服务");
        dialog.setTitle("提示");
        dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                try {
                    // Opens the system location settings; if starting it throws, for example when
                    // no activity handles that action, the general settings screen opens instead.
                    // context is cast to Activity, so only activities may be passed in, as
                    // showView does.
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((Activity) context).startActivityForResult(intent, 0);
                } catch (Exception e) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            }
        });
        dialog.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Declining dismisses through hideView, on the top activity's UI thread.
                hideView();
            }
        });
        // The back key and touches outside do not close it; only the two buttons do.
        dialog.setCancelable(false);
        return dialog.create();
    }

    private static void showMiniDialog(Dialog dialog) {
        WindowManager.LayoutParams lp;
        lp = new WindowManager.LayoutParams();
        // Window attributes are copied and sized to wrap content before show(), then applied after
        // it.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        // The analytics agent is told about the shown dialog only when its class check passes.
        if (VdsAgent.isRightClass("android/app/Dialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
        }
        dialog.getWindow().setAttributes(lp);

    }


    public static void hideView() {
        if (MyApplication.topActivity == null
                || MyApplication.topActivity.isFinishing()) {
            return;
        }
        MyApplication.topActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sLocationDialog != null) {
                    sLocationDialog.dismiss();
                }
            }
        });
    }

}
