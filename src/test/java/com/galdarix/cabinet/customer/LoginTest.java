/*
 * Drives the sign-in screens against the stub server, reading the captcha and SMS codes from its
 * log as a user would read them off a phone, and checks the session the app stores. It covers SMS
 * login and its refusals, the captcha that password login demands after repeated failures, and the
 * start screen's token refresh.
 */
package com.galdarix.cabinet.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galdarix.cabinet.customer.activity.SplashActivity;
import com.galdarix.cabinet.customer.user.PhoneLoginActivity;
import com.galdarix.cabinet.customer.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.pelteno.common.container.MainUIActivity;
import stubserver.State;

import static cn.pelteno.common.AppDriver.until;
import static org.junit.Assert.*;

/**
 * Signing in: SMS code login (PhoneLoginActivity), password login (UserLoginActivity), and the
 * session refresh of the start screen (SplashActivity).
 */
public class LoginTest extends ServerCase {

    @Test
    public void smsCodeLoginStoresTheSession() {
        Activity a = smsLogin("13800000001");
        // Finishing is the screen's sign of success. The stored token must equal the one the
        // server logged for this phone's newest login.
        assertTrue(a.isFinishing());
        assertEquals(sessionToken("13800000001"), app().getToken());
        assertEquals("13800000001", app().getMobile());
    }

    @Test
    public void smsCodeLoginRefusesWrongCaptchaAndWrongCode() {
        Activity a = open(PhoneLoginActivity.class, null, "/captcha");
        String first = captchaCode();
        type(a, R.id.et_phone, "13800000001");
        // Appending "0" makes the typed captcha differ from the real one.
        type(a, R.id.tv_captcha, first + "0");
        // A refused captcha makes the screen fetch a new one. The test waits for one more /captcha
        // answer and expects a different code.
        int captchas = served("/captcha");
        send(a, R.id.get_verify_code, "/member/send_sms");
        assertEquals("图形验证码错误", toast());
        answered("/captcha", captchas);
        assertNotEquals(first, captchaCode());
        // The code button stays enabled after the refusal, so the user can try again.
        assertTrue(a.findViewById(R.id.get_verify_code).isEnabled());

        type(a, R.id.tv_captcha, captchaCode());
        send(a, R.id.get_verify_code, "/member/send_sms");
        // A hand-typed code instead of the one read from the log, so login is refused and no token
        // is stored.
        type(a, R.id.et_verify, "12345");
        send(a, R.id.btn_login, "/member/simple_login");
        assertEquals("验证码错误", toast());
        assertFalse(a.isFinishing());
        assertNull(app().getToken());
    }

    @Test
    public void passwordLoginStoresTheSession() {
        Activity a = passwordLogin("13800000002", "654321");
        assertTrue(a.isFinishing());
        assertEquals(sessionToken("13800000002"), app().getToken());

        // Password typed before phone must still enable the login button, so the check must react
        // to either field.
        Activity passwordFirst = open(UserLoginActivity.class, null);
        type(passwordFirst, R.id.et_password, "654321");
        type(passwordFirst, R.id.et_phone, "13800000002");
        assertTrue(passwordFirst.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void passwordLoginNeedsTheCaptchaAfterThreeWrongPasswords() {
        // passwordLogin makes the first failed attempt and two more follow. After these three, the
        // captcha group is still hidden.
        Activity a = passwordLogin("13800000001", "wrong1");
        assertEquals("手机号或密码错误", toast());
        send(a, R.id.btn_login, "/member/member_login");
        send(a, R.id.btn_login, "/member/member_login");
        assertEquals(View.GONE, a.findViewById(R.id.group_captcha).getVisibility());
        type(a, R.id.et_password, "123456");
        int captchas = served("/captcha");
        // The fourth attempt is refused with a captcha prompt even with the right password, and
        // the captcha group appears.
        send(a, R.id.btn_login, "/member/member_login");
        assertEquals("请输入图片验证码", toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.group_captcha).getVisibility());
        assertNull(app().getToken());

        // Waits for the captcha image the prompt fetched. With its code, the same password signs
        // in.
        answered("/captcha", captchas);
        type(a, R.id.tv_captcha, captchaCode());
        send(a, R.id.btn_login, "/member/member_login");
        assertTrue(a.isFinishing());
        assertEquals(sessionToken("13800000001"), app().getToken());
    }

    @Test
    public void splashRefreshesTheSessionAndOpensTheMainScreen() {
        State.Session s = signIn("13800000002", "1002");
        // The refresh token in use before the start screen runs, kept to compare after the
        // refresh.
        String used = s.refreshToken;
        open(SplashActivity.class, null, "/member/refresh_token");
        // until() keeps following started screens until one is the main screen.
        until(() -> driver.follow() instanceof MainUIActivity);
        assertTrue(driver.top() instanceof MainUIActivity);
        // The server replaced the refresh token, and the app stored the session's new refresh and
        // access tokens.
        assertNotEquals(used, s.refreshToken);
        assertEquals(s.refreshToken, app().getUserInfo().getRefreshToken());
        assertEquals(s.accessToken, app().getUserInfo().getAccessToken());

        // Storing the already used refresh token again makes the server refuse the refresh, and
        // the app keeps the old value.
        store("13800000002", "1002", s.token, s.guiziToken, used);
        open(SplashActivity.class, null, "/member/refresh_token");
        assertEquals(used, app().getUserInfo().getRefreshToken());

        Intent again = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // A start screen launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT is already finishing right
        // after create.
        assertTrue(Robolectric.buildActivity(SplashActivity.class, again).create().get().isFinishing());
    }
}
