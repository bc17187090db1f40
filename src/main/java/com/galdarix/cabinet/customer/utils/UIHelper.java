package com.galdarix.cabinet.customer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galdarix.cabinet.customer.user.PhoneLoginActivity;

/**
 * Opens shared screens from any context.
 */
public class UIHelper {

    /**
     * Opens the login screen (SMS quick login).
     */
    public static void showLoginActivity(Context context) {
        Intent intent = new Intent(context, PhoneLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
