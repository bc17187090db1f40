package cn.pelteno.common.qujian.http;

import android.content.Context;

import java.util.regex.Pattern;

public class Util {

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * True when text holds a punctuation or symbol character that a search keyword may not
     * contain.
     */
    public static boolean CheckString(String text) {
        return Pattern.compile("[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？]").matcher(text).find();
    }
}
