/*
 * Covers resetting a forgotten password with an SMS code, and changing or setting a first
 * password. Each outcome is checked by a password login afterwards, which finishes the login
 * screen only on success.
 */
package com.galdarix.cabinet.customer;

import android.app.Activity;

import com.galdarix.cabinet.customer.user.ForgetPwdActivity;
import com.galdarix.cabinet.customer.user.ModifyUserPwdActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** Password reset with an SMS code (ForgetPwdActivity) and password change (ModifyUserPwdActivity). */
public class PasswordTest extends ServerCase {

    /**
     * Opens the reset screen, waits for its captcha, then asks for an SMS code. For an
     * unregistered phone the send is refused with a toast instead.
     */
    private Activity resetCodeSent(String phone) {
        Activity a = open(ForgetPwdActivity.class, null, "/captcha");
        type(a, R.id.et_phone, phone);
        type(a, R.id.tv_captcha, captchaCode());
        send(a, R.id.get_verify_code, "/member/send_sms");
        return a;
    }

    @Test
    public void resetPasswordIsTheOneTheNextLoginNeeds() {
        Activity a = resetCodeSent("13800000002");
        // Type 0 is the SMS type the server logged for the code this reset screen asked for.
        type(a, R.id.et_verify, smsCode("13800000002", 0));
        type(a, R.id.et_password, "reset88");
        send(a, R.id.btn_sure, "/member/forgetPassword");
        assertTrue(a.isFinishing());
        // The old password must now fail, leaving the login screen open, and the new one succeed.
        assertFalse(passwordLogin("13800000002", "654321").isFinishing());
        assertTrue(passwordLogin("13800000002", "reset88").isFinishing());
    }

    @Test
    public void resetRefusesAWrongCodeAndAnUnknownPhone() {
        Activity a = resetCodeSent("13800000001");
        type(a, R.id.et_verify, "12345");
        type(a, R.id.et_password, "reset99");
        send(a, R.id.btn_sure, "/member/forgetPassword");
        assertEquals("验证码错误", toast());
        assertFalse(a.isFinishing());
        // After a refused reset the old password still signs in.
        assertTrue(passwordLogin("13800000001", "123456").isFinishing());

        resetCodeSent("13800000077");
        assertEquals("该手机号未注册", toast());
    }

    /**
     * The setting code picks the screen's mode. These tests use 4007 to change and 4006 to set a
     * first password, each awaited on its own server path.
     */
    private Activity passwordScreen(int setting, String oldPassword, String newPassword, String path) {
        Activity a = open(ModifyUserPwdActivity.class, setting(setting));
        type(a, R.id.psw_editor, oldPassword);
        type(a, R.id.new_psw_editor, newPassword);
        // The confirm field gets the same value, so the two new entries match.
        type(a, R.id.confirm_psw_editor, newPassword);
        send(a, R.id.next, path);
        return a;
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() {
        signIn("13800000001", "1001");
        Activity a = passwordScreen(4007, "123456", "change7", "/member/updateMemberPasswd");
        assertEquals("密码修改成功", toast());
        assertTrue(a.isFinishing());
        assertTrue(passwordLogin("13800000001", "change7").isFinishing());
    }

    @Test
    public void newSmsMemberSetsAFirstPassword() {
        smsLogin("13800000055");
        // An SMS login for a phone with no member yet marks the app's user as new, with no old
        // password to type.
        assertTrue(app().isNewUser());
        passwordScreen(4006, "", "first1", "/member/setMemberPasswd");
        assertEquals("密码设置成功", toast());
        assertTrue(passwordLogin("13800000055", "first1").isFinishing());
    }

    @Test
    public void passwordChangeRefusals() {
        signIn("13800000002", "1002");
        Activity a = passwordScreen(4007, "bad000", "other1", "/member/updateMemberPasswd");
        assertEquals("原密码错误", toast());
        assertFalse(a.isFinishing());

        // A member who already has a password is refused the first-password path and keeps the old
        // password.
        passwordScreen(4006, "", "first1", "/member/setMemberPasswd");
        assertEquals("已设置过密码，请修改密码", toast());
        assertTrue(passwordLogin("13800000002", "654321").isFinishing());
    }
}
