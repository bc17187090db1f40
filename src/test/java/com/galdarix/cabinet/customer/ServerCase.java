package com.galdarix.cabinet.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.cabinet.customer.entity.LoginEntity;
import com.galdarix.cabinet.customer.user.PhoneLoginActivity;
import com.galdarix.cabinet.customer.user.UserLoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.pelteno.common.AppDriver;
import stubserver.State;
import stubserver.StubServer;

import static cn.pelteno.common.AppDriver.until;

/**
 * Base of the tests that talk to the stand-in server: it runs for each test class, and its log
 * (where it prints the SMS and captcha codes it issues, as a phone would show them) is kept; the
 * customer screens are driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

    private static final List<String> LOG = new CopyOnWriteArrayList<>();
    private static PrintStream console;

    protected final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        LOG.clear();
        console = System.out;
        System.setOut(new PrintStream(console, true) {
            @Override
            public void println(String x) {
                LOG.add(String.valueOf(x));
                super.println(x);
            }
        });
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.close();
        System.setOut(console);
    }

    /** Group 1 of the newest server log line that matches. */
    static String logged(String regex) {
        Pattern p = Pattern.compile(regex);
        for (int i = LOG.size() - 1; i >= 0; i--) {
            Matcher m = p.matcher(LOG.get(i));
            if (m.find()) return m.group(1);
        }
        return null;
    }

    /** How many requests to the path the server has answered. */
    static int served(String path) {
        int n = 0;
        for (String line : LOG) if (line.startsWith("[stub-server] ") && line.contains(path + " -> ")) n++;
        return n;
    }

    static String smsCode(String phone, int type) {
        return logged("SMS to " + phone + " \\(type " + type + "\\): code (\\d+)");
    }

    static String captchaCode() {
        return logged("captcha \\w+: code (\\d+)");
    }

    /** The session token the server issued at the newest login of the phone. */
    static String sessionToken(String phone) {
        return logged("login " + phone + " token (\\w+)");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static LeJiaApplication app() {
        return LeJiaApplication.getInstance();
    }

    Activity open(Class<? extends Activity> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) intent.putExtras(extras);
        return driver.start(intent);
    }

    /** Opens the screen and waits for the server's answer to the request it makes to the path. */
    Activity open(Class<? extends Activity> screen, Bundle extras, String path) {
        int before = served(path);
        Activity a = open(screen, extras);
        answered(path, before);
        return a;
    }

    /** Lets the app work until the server has answered one more request to the path, and the app has read it. */
    static void answered(String path, int before) {
        until(() -> served(path) > before);
        AppDriver.settle(3000);
    }

    static Bundle setting(int code) {
        Bundle b = new Bundle();
        b.putInt("USER_INFO_SETTING", code);
        return b;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        AppDriver.settle(1500);
    }

    /** Taps the view and waits for the server's answer to the request this makes to the path. */
    static void send(View v, String path) {
        int before = served(path);
        v.performClick();
        answered(path, before);
    }

    static void send(Activity a, int id, String path) {
        send(a.findViewById(id), path);
    }

    /** Logs in with the image captcha and the SMS code the server sends (PhoneLoginActivity). */
    Activity smsLogin(String phone) {
        Activity a = open(PhoneLoginActivity.class, null, "/captcha");
        type(a, R.id.et_phone, phone);
        type(a, R.id.tv_captcha, captchaCode());
        send(a, R.id.get_verify_code, "/member/send_sms");
        type(a, R.id.et_verify, smsCode(phone, 1));
        send(a, R.id.btn_login, "/member/simple_login");
        return a;
    }

    Activity passwordLogin(String phone, String password) {
        Activity a = open(UserLoginActivity.class, null);
        type(a, R.id.et_phone, phone);
        type(a, R.id.et_password, password);
        send(a, R.id.btn_login, "/member/member_login");
        return a;
    }

    /** Signs the member in on the server and stores the session as the app stores a login reply. */
    static State.Session signIn(String phone, String memberId) {
        State.Session s = StubServer.state().login(phone);
        store(phone, memberId, s.token, s.guiziToken, s.refreshToken);
        return s;
    }

    static void store(String phone, String memberId, String token, String guiziToken, String refreshToken) {
        app().saveLoginData(JSON.parseObject("{success:true,data:{memberId:'" + memberId + "',phone:'" + phone
                + "',memberName:'m',token:'" + token + "',guiziToken:'" + guiziToken + "',refreshToken:'"
                + refreshToken + "',versionInfo:{h5Version:0,h5DownURL:'',gzURL:'app.example'}}}", LoginEntity.class));
    }
}
