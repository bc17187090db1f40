/*
 * Both methods show the text in a short toast; call them on a thread that has a looper.
 */
package com.galdarix.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for messages shown to the user.
 */
public class AppToast {

    public static void showShortText(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void makeToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
