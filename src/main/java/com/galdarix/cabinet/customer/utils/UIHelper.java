package com.galdarix.cabinet.customer.utils;

import android.content.Context;
import android.content.Intent;

import com.galdarix.cabinet.customer.user.PhoneLoginActivity;

/**
 * Opens shared screens.
 */
public class UIHelper {

    /**
     * Opens the login screen (SMS quick login).
     */
    public static void showLoginActivity(Context context) {
        context.startActivity(new Intent(context, PhoneLoginActivity.class));
    }
}
