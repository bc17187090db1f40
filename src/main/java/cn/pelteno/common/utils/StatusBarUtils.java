/*
 * Makes the status bar fully transparent, then styles the activity's view_status_bar placeholder
 * by API level and stops if the layout lacks it.
 */
package cn.pelteno.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import cn.pelteno.common.R;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtils {


    /**
     * 处理状态栏显示
     *
     * @param activity
     */
    public static void bind(Activity activity) {
        BarUtils.setStatusBarAlpha(activity, 0);
        final View view = activity.findViewById(R.id.view_status_bar);
        if(view == null)
            return ;
        // Below KitKat the placeholder is hidden; before M it is black, since dark status-bar
        // icons need API 23; from M on it is white with dark icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.setVisibility(View.GONE);
            return;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.setBackgroundColor(Color.BLACK);
        } else {
            view.setBackgroundColor(Color.WHITE);
            //黑色字体
            BarUtils.setStatusBarLightMode(activity, true);
        }
    }


}
