package com.galdarix.cabinet.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelteno.common.AppDriver;

import com.galdarix.cabinet.customer.user.PhoneLoginActivity;

import static com.galdarix.cabinet.customer.Customer.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    private static Activity open(Class<? extends Activity> screen) {
        return new AppDriver().start(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void phoneLoginWithSmsCodeStoresTheSession() {
        Activity a = open(PhoneLoginActivity.class);
        System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast() + " failed=" + a.findViewById(R.id.tv_captcha_failed).getVisibility() + " loading=" + a.findViewById(R.id.iv_captcha_loading).getVisibility());
        AppDriver.settle(6000);
        new com.galdarix.cabinet.customer.models.SmsModel(a, new android.os.Handler()).sendSMS(3, "13800000001");
        AppDriver.settle(3000);
        System.out.println("DBGSMS " + smsCode("13800000001", 3));
        System.out.println("DBG2 toast " + ShadowToast.getTextOfLatestToast() + " failed=" + a.findViewById(R.id.tv_captcha_failed).getVisibility() + " loading=" + a.findViewById(R.id.iv_captcha_loading).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_captcha).getVisibility());
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.tv_captcha, captchaCode());
        tap(a, R.id.get_verify_code);
        type(a, R.id.et_verify, smsCode("13800000001", 1));
        tap(a, R.id.btn_login);
        assertTrue(a.isFinishing());
        assertEquals(sessionToken("13800000001"), LeJiaApplication.getInstance().getToken());
        assertEquals("13800000001", LeJiaApplication.getInstance().getMobile());
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}
