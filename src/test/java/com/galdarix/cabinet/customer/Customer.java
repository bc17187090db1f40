package com.galdarix.cabinet.customer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.cabinet.customer.entity.LoginEntity;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.pelteno.common.AppDriver;
import stubserver.State;
import stubserver.StubServer;

/**
 * Shared by the customer tests: the stand-in server with its log (where it prints the SMS and
 * captcha codes it issues, as a phone would show them), typing, tapping and signing in.
 */
final class Customer {

    private static final List<String> LOG = new CopyOnWriteArrayList<>();
    private static PrintStream console;

    private Customer() {
    }

    static void startServer() throws Exception {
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

    static void stopServer() {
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

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        AppDriver.settle(1500);
    }

    /** A server session for the member, stored by the app as a login reply would be. */
    static State.Session signIn(String phone, String memberId) {
        State.Session s = StubServer.state().login(phone);
        LoginEntity reply = JSON.parseObject("{success:true,data:{memberId:'" + memberId + "',phone:'" + phone
                + "',memberName:'m',token:'" + s.token + "',guiziToken:'" + s.guiziToken + "',accessToken:'"
                + s.accessToken + "',refreshToken:'" + s.refreshToken
                + "',versionInfo:{h5Version:0,h5DownURL:'',gzURL:'app.example'}}}", LoginEntity.class);
        LeJiaApplication.getInstance().saveLoginData(reply);
        return s;
    }
}
