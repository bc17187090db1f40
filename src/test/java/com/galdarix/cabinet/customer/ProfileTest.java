/*
 * Drives the member's profile screens against the stub server: field edits, sex and avatar picks
 * in popups, logout and the two-step phone change. Edits are checked in the app's stored user info
 * and again after a fresh sign-in, so the server's copy is seen too. Popups are read from the
 * application's latest popup window, and the logout sheet from the latest dialog.
 */
package com.galdarix.cabinet.customer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galdarix.cabinet.customer.user.BindPhoneActivity;
import com.galdarix.cabinet.customer.user.ChangePhoneActivity;
import com.galdarix.cabinet.customer.user.UserInfoActivity;
import com.galdarix.cabinet.customer.user.UserSettingInfoActivity;
import com.galdarix.cabinet.customer.user.VerifyPhoneActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The member's account screens: profile (UserInfoActivity, UserSettingInfoActivity), logout, phone change. */
public class ProfileTest extends ServerCase {

    /**
     * The path the profile screen requests when it opens; open() waits for its answer.
     */
    private static final String INFO = "/member/get_member_info";
    /**
     * Both the avatar choice and logout are awaited on this path.
     */
    private static final String SHOP = "/v4/index.php";

    private static View popup() {
        // Content view of the popup most recently shown anywhere in the application.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void memberInfoIsShownAndUpdatesReachTheServer() {
        signIn("13800000001", "1001");
        Activity info = open(UserInfoActivity.class, null, INFO);
        assertEquals("张三", text(info, R.id.tv_userinfo_nickname));
        assertEquals("阳光小区", text(info, R.id.tv_userinfo_address));
        // The phone is shown grouped with dashes, not as stored.
        assertEquals("138-0000-0001", text(info, R.id.tv_userinfo_phone));
        tap(info, R.id.ly_userinfo_sex);
        // The popup option sends the update itself, and the profile line shows the new value once
        // the server answers.
        send(popup().findViewById(R.id.tv_woman), "/member/updateMemberByMap");
        assertEquals("女", text(info, R.id.tv_userinfo_sex));

        // Setting code 4003 opens the settings screen on the nickname field typed below.
        Activity name = open(UserSettingInfoActivity.class, setting(4003));
        type(name, R.id.et_nickname, "张小三");
        send(name, R.id.tv_preservation, "/member/updateMember");
        assertTrue(name.isFinishing());

        // Signing in and reopening reloads the profile from the server, so both changes must come
        // back from it.
        signIn("13800000001", "1001");
        info = open(UserInfoActivity.class, null, INFO);
        assertEquals("张小三", text(info, R.id.tv_userinfo_nickname));
        assertEquals("女", text(info, R.id.tv_userinfo_sex));

        Activity title = open(UserSettingInfoActivity.class, setting(4004));
        tap(title, R.id.radio_btn_man);
        type(title, R.id.et_title, "经理");
        send(title, R.id.tv_preservation, "/member/updateMemberByMap");
        assertTrue(title.isFinishing());
        // Sex is stored as a number, and the man option gives 1.
        assertEquals(1, app().getUserInfo().getSex());
        assertEquals("经理", app().getUserInfo().getTitle());
    }

    @Test
    public void chosenAvatarComesWithTheNextLogin() {
        signIn("13800000002", "1002");
        Activity info = open(UserInfoActivity.class, null, INFO);
        tap(info, R.id.ly_userinfo_avatar);
        ((GridView) popup().findViewById(R.id.gv_head_lable)).performItemClick(null, 2, 2);
        // The grid item at position 2 is saved as avatar "3" once the server answers.
        send(popup().findViewById(R.id.btn_sure), SHOP);
        assertEquals("3", app().getUserInfo().getMember_avatar());

        // Logout followed by a fresh password login shows the server kept the avatar.
        app().logout();
        passwordLogin("13800000002", "654321");
        assertEquals("3", app().getUserInfo().getMember_avatar());
    }

    @Test
    public void profileUpdateRefusals() {
        signIn("13800000002", "1002");
        Activity mail = open(UserSettingInfoActivity.class, setting(4002));
        type(mail, R.id.et_mail, "not-a-mail");
        // An invalid address is refused on the screen with a toast, so only a tap is made and no
        // request is awaited.
        tap(mail, R.id.tv_preservation);
        assertEquals("邮箱无效，请重新输入!", toast());

        // The stored token is one the server does not accept. The following update and avatar pick
        // fail with toasts, and the screen stays open.
        store("13800000002", "1002", "unknown-token", "", "");
        Activity company = open(UserSettingInfoActivity.class, setting(4005));
        type(company, R.id.et_company, "示例公司");
        send(company, R.id.tv_preservation, "/member/updateMember");
        assertEquals("用户信息修改失败，请稍后重试!", toast());
        assertFalse(company.isFinishing());

        Activity info = open(UserInfoActivity.class, null, INFO);
        tap(info, R.id.ly_userinfo_avatar);
        // Confirming the popup with no pick still sends, and the refused token gives the avatar
        // failure toast.
        send(popup().findViewById(R.id.btn_sure), SHOP);
        assertEquals("头像选择失败,请稍后重试", toast());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() {
        State.Session s = signIn("13800000002", "1002");
        Activity info = open(UserInfoActivity.class, null, INFO);
        tap(info, R.id.logout_layout);
        // The first entry of the action sheet confirms the logout.
        send(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_content)).getChildAt(0), SHOP);
        assertTrue(info.isFinishing());
        assertFalse(app().isLogin());
        assertNull(app().getToken());

        // Restores the ended session's tokens. The server no longer accepts them, so loading the
        // profile fails.
        store("13800000002", "1002", s.token, s.guiziToken, s.refreshToken);
        open(UserInfoActivity.class, null, INFO);
        assertEquals("获取用户信息失败", toast());
    }

    @Test
    public void phoneChangeMovesTheMemberToTheNewNumber() {
        State.Session session = signIn("13800000001", "1001");
        // Kept to show that the phone change brings a new guiziToken.
        String oldGuiziToken = session.guiziToken;
        Activity change = open(ChangePhoneActivity.class, null);
        assertEquals("当前绑定的手机号尾号为0001", text(change, R.id.tv_current_phone));
        send(change, R.id.btn_verify, "/member/send_sms");
        // Type 3 is the SMS type logged for verifying the current phone; the bind step below reads
        // type 2.
        type(change, R.id.et_verify, smsCode("13800000001", 3));
        tap(change, R.id.btn_sure);
        // A correct code opens the bind screen for the new number.
        Activity bind = driver.follow();
        assertTrue(bind instanceof BindPhoneActivity);

        type(bind, R.id.et_bind_phone_setting, "13800000009");
        send(bind, R.id.btn_verify_setting, "/member/send_sms");
        type(bind, R.id.et_verify_setting, smsCode("13800000009", 2));
        send(bind, R.id.btn_sure_setting, "/member/update_phone_by_member_id");
        assertTrue(bind.isFinishing());
        assertTrue(change.isFinishing());
        assertEquals("13800000009", app().getMobile());
        assertNotEquals(oldGuiziToken, app().getGuiziToken());
        // The server updated the same Session object, so its guiziToken is the new one the app now
        // holds.
        assertEquals(session.guiziToken, app().getGuiziToken());
        // The server logs the move from the old to the new number for member 1001.
        assertEquals("13800000001 -> 13800000009", logged("member 1001 phone (.*)"));
    }

    @Test
    public void phoneChangeRefusals() {
        signIn("13800000002", "1002");
        // Second route: the member confirms the current number by typing it, checked by the
        // server, instead of by an SMS code.
        Activity verify = open(VerifyPhoneActivity.class, null);
        type(verify, R.id.et_current_phone, "13800000003");
        send(verify, R.id.btn_sure, "/member/check_phone_by_member_id");
        assertEquals("手机号不匹配", toast());
        type(verify, R.id.et_current_phone, "13800000002");
        send(verify, R.id.btn_sure, "/member/check_phone_by_member_id");
        Activity bind = driver.follow();
        assertTrue(bind instanceof BindPhoneActivity);

        type(bind, R.id.et_bind_phone_setting, "13800000008");
        send(bind, R.id.btn_verify_setting, "/member/send_sms");
        type(bind, R.id.et_verify_setting, "12345");
        send(bind, R.id.btn_sure_setting, "/member/update_phone_by_member_id");
        assertEquals("验证码错误", toast());
        assertFalse(bind.isFinishing());
        assertEquals("13800000002", app().getMobile());
    }
}
