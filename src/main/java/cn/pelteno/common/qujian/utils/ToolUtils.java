/*
 * Static helpers for screens: dialing a number from a confirm dialog under the CALL_PHONE
 * permission, toggling the translucent status bar, turning raw profile fields into display text,
 * and building notice and two-button dialogs. Each dialog helper shows its dialog first, reports
 * the show to VdsAgent under whichever type matches, and only then fills in text and button
 * handlers. The call, status-bar and settings helpers cast the Context to Activity, so they need
 * an Activity. The two-button dialog passes choices back through a caller's Handler as messages
 * 2001 and 2002, or opens location settings via openGps.
 */
package cn.pelteno.common.qujian.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.Toast;

import cn.pelteno.common.R;
import com.galdarix.cabinet.customer.view.CommonDialog;
import cn.pelteno.common.qujian.views.NormalDialog;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.cabinet.customer.entity.UserInfo;
import com.galdarix.cabinet.customer.jsapi.JsInterface;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ToolUtils {

    /**
     * Request code handed to requestPermissions in call; the Activity that receives
     * onRequestPermissionsResult can match on it to dial once CALL_PHONE is granted.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    /**
     * 弹出窗口
     */
    public static void showDialog(final Context context, final String message) {
        // The text shown is the message argument, which is also the number dialed.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    // Dismisses before dialing; call may only ask for CALL_PHONE and return, in
                    // which case nothing is dialed from this tap.
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // 拨号
                        ToolUtils.call(context, message);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
        // 统计埋点：按实际类型上报弹窗显示
        boolean isTracked = false;
        if (VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) dialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) dialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) dialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("android/support/v7/app/AlertDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) dialog);
        }
    }

    public static void call(Context context, String message) {
        // Before Android 6.0 the permission is granted at install, so only M and later check it at
        // runtime; when it is missing the system prompt is shown and the method returns without
        // dialing. The Context must be an Activity or these casts throw ClassCastException.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission((Activity) context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)){
            ActivityCompat.requestPermissions((Activity) context, new String[] {Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            return;
        }
        ((Activity) context).startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+message)));
    }

    /**设置沉浸式状态栏*/
    public static void initWindowManager(Context context) {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat on, so older devices are left unchanged;
        // passing it as both flags and mask leaves every other window flag untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = ((Activity)context).getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**清除沉浸式状态栏*/
    public static void clearWindowManager(Context context){
        // Undoes initWindowManager on the same window; on pre-KitKat devices both do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = ((Activity)context).getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }





    /**
     * Coordinates become text through String.valueOf, so 30.25 stays "30.25"; any exception from
     * parseAddressData, such as one from an empty flag, is caught and printed.
     */
    public static void saveAddressData(String flag, String provinceName, String cityName,double Lat,double Lon){
        try {
            parseAddressData(flag, provinceName, cityName, String.valueOf(Lat), String.valueOf(Lon));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the last character of flag, joins the parts with '|' and the coordinates with a comma:
     * flag "A1;", 浙江, 杭州, "30.25", "120.16" gives "A1|浙江|杭州|30.25,120.16". An empty flag makes
     * substring(0, -1) throw StringIndexOutOfBoundsException, and a null flag throws
     * NullPointerException.
     */
    public static String parseAddressData(String flag, String provinceName, String cityName, String Lat, String Lon) {
        return flag.substring(0, flag.length() - 1) + "|" + provinceName + "|" + cityName + "|" + Lat + "," + Lon;
    }

    /**
     * The signed-in user as JSON text for the H5 pages' localStorage, escaped to sit inside a
     * single-quoted JavaScript string of a javascript: URL.
     */
    public static String parseUserData(UserInfo userInfo) {
        return JsInterface.escapeJsString(JSON.toJSONString(userInfo));
    }

    /**
     * Null, empty, the literal text "null" and "0" all count as unset and show 未设置; any other
     * value is returned unchanged.
     */
    public static String parseUserInfo(String info) {
        String infos = "未设置";
        if (TextUtils.isEmpty(info) || "null".equals(info) || "0".equals(info)) {
            return infos;
        }
        return info;
    }

    /**
     * Same unset rules as parseUserInfo but shows 未绑定. An 11-digit value such as 13800001111
     * becomes 138-0000-1111; with fewer than 7 characters substring throws, the exception is
     * printed and the raw value is returned.
     */
    public static String parseUserPhone(String phone) {
        String phones = "未绑定";
        if (TextUtils.isEmpty(phone) || "null".equals(phone) || "0".equals(phone)) {
            return phones;
        }
        try {
            return String.format(phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-"
                    + phone.substring(7, phone.length()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     * Never shows the password or its length: any non-empty value other than the text "null"
     * becomes six asterisks. Unlike parseUserInfo, "0" counts as set.
     */
    public static String parseUserPwd(String pwd) {
        String phones = "未设置";
        if (TextUtils.isEmpty(pwd) || "null".equals(pwd)) {
            return phones;
        }
        return "******";
    }

    /**
     * The literal "openid" is treated like an empty value and shows 未启用, so only other non-empty
     * values are displayed.
     */
    public static String parseThirdInfo(String info){
        String infos = "未启用";
        if (TextUtils.isEmpty(info) || "null".equals(info) || "openid".equals(info)) {
            return infos;
        }
        return info;
    }

    public static boolean isEmpty(Context context, String value, String message) {
        boolean isEmpty = true;
        if (TextUtils.isEmpty(value)) {
        } else {
            ToastUtils.showShort(message, context);
            isEmpty = false;
        }

        return isEmpty;
    }

    /**
     * One-button notice whose button only dismisses it; messageColor and btnColor go to
     * NormalDialog as given, and the content is set after the dialog is already visible.
     */
    public static void showNoticeDialog(Context context,String dialogText,String tvMessage,String btnText,int messageColor, int btnColor) {
        final NormalDialog normalDialog = new NormalDialog(context);
        normalDialog.show();
        // 统计埋点：按实际类型上报弹窗显示
        boolean isTracked = false;
        if (VdsAgent.isRightClass("cn/pelteno/common/qujian/views/NormalDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) normalDialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("cn/pelteno/common/qujian/views/NormalDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) normalDialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("cn/pelteno/common/qujian/views/NormalDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) normalDialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("cn/pelteno/common/qujian/views/NormalDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) normalDialog);
        }
        normalDialog.setDialogText(dialogText);
        normalDialog.setTvMessage(tvMessage);
        normalDialog.setMessageColor(messageColor);
        normalDialog.setCanceledOnTouchOutside(false);
        normalDialog.setbtnText(btnText);
        normalDialog.setbtnColor(btnColor);
        normalDialog.setBtnClick(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                normalDialog.dismiss();
            }
        });
    }

    /**
     * Actions depend on mType: for 0 the left button only closes and the right opens location
     * settings; for 1 the left sends 2002 and the right only closes; for 2 the left sends 2002 and
     * the right sends 2001; any other value makes both just close. mHandler is used only for types
     * 1 and 2.
     */
    public static void showNormalDialog2(final Context mContext, String dialogTitle, String dialogTitleSmall, String dialogMessage, String leftText, String rightText, int mType, Handler mHandler) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        commonDialog.show();
        // 统计埋点：按实际类型上报弹窗显示
        boolean isTracked = false;
        if (VdsAgent.isRightClass("com/galdarix/cabinet/customer/view/CommonDialog", "show", "()V", "android/app/Dialog")) {
            VdsAgent.showDialog((Dialog) commonDialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("com/galdarix/cabinet/customer/view/CommonDialog", "show", "()V", "android/widget/Toast")) {
            VdsAgent.showToast((Toast) (Object) commonDialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("com/galdarix/cabinet/customer/view/CommonDialog", "show", "()V", "android/app/TimePickerDialog")) {
            VdsAgent.showDialog((TimePickerDialog) (Object) commonDialog);
            isTracked = true;
        }
        if (!isTracked && VdsAgent.isRightClass("com/galdarix/cabinet/customer/view/CommonDialog", "show", "()V", "android/widget/PopupMenu")) {
            VdsAgent.showPopupMenu((PopupMenu) (Object) commonDialog);
        }
        commonDialog.setDialogTitle(dialogTitle);
        commonDialog.setDialogTitleBlod();
        commonDialog.setDialogTitleSmall(dialogTitleSmall);
        commonDialog.setDialogMessage(dialogMessage);
        commonDialog.setLeftText(leftText);
        commonDialog.setRightText(rightText);
        commonDialog.setRightTextBlod();
        commonDialog.setCanceledOnTouchOutside(false);
        // Both buttons take the same colour; Resources.getColor(int) is the older form that
        // ignores the theme.
        commonDialog.setLeftBtnColor(mContext.getResources().getColor(R.color.dialog_text_color));
        commonDialog.setRightBtnColor(mContext.getResources().getColor(R.color.dialog_text_color));
        commonDialog.setBtnLeftClick(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Each button performs its action before dismiss, so any Handler message is queued
                // before the dialog closes.
                switch ( mType) {
                    case 1:
                    case 2:
                        mHandler.sendEmptyMessage(2002);
                        break;
                    default:
                        break;
                }
                commonDialog.dismiss();
            }
        });
        commonDialog.setBtnRightClick(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    switch ( mType) {
                        case 0:
                            ToolUtils.openGps(mContext);
                            break;
                        case 2:
                            mHandler.sendEmptyMessage(2001);
                            break;
                        default:
                            break;
                    }
                    commonDialog.dismiss();
                }
        });
    }

    /**
     * Opens the location-source settings screen with request code 0, so the Activity's
     * onActivityResult sees code 0 on return. The Context must be an Activity.
     */
    public static void openGps(Context context) {
        try {
            Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            ((Activity)context).startActivityForResult(gpsIntent, 0);
        } catch (Exception e) {
            // Reached when starting the location screen throws, for example
            // ActivityNotFoundException on a device without it; the general settings screen opens
            // instead, also with code 0.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            ((Activity)context).startActivityForResult(intent, 0);
        }
    }
    public static String parseSex(int sex) {
        String result = "未设置";

        // 1：男 0：女 其他：未设置
        if (1 == sex)
            result = "男";
        else if (0 == sex)
            result = "女";

        return result;
    }

}
