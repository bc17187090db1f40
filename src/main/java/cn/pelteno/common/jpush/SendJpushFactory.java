/*
 * Reads and sets this device's JPush identity.
 */
package cn.pelteno.common.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush registration id and alias of this device.
 */
public class SendJpushFactory {

    /**
     * Sequence handed to setAlias; JPush echoes it in the alias callback so a result can be
     * matched to its request.
     */
    private static final int ALIAS_SEQUENCE = 1;

    public static String getRegistrationID(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    public static void SendJpushAlias(Context context, String alias) {
        JPushInterface.setAlias(context, ALIAS_SEQUENCE, alias);
    }
}
