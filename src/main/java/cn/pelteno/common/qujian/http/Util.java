package cn.pelteno.common.qujian.http;

import android.content.Context;

public class Util {

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
