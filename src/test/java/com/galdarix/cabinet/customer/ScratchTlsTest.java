package com.galdarix.cabinet.customer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.pelteno.common.AppDriver;

import static com.galdarix.cabinet.customer.Customer.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchTlsTest {
    @BeforeClass public static void server() throws Exception { startServer(); }
    @AfterClass public static void stop() { stopServer(); }

    @Test public void tls() throws Exception {
        try { Class.forName("sun.security.ssl.SSLSessionImpl"); System.out.println("DBGINIT ok"); } catch (Throwable t) { System.out.println("DBGINIT " + t); Throwable c = t; while (c != null) { System.out.println("DBGC " + c); for (StackTraceElement el : c.getStackTrace()) System.out.println("DBGC   " + el); c = c.getCause(); } }
        for (java.security.Provider p : java.security.Security.getProviders()) System.out.println("DBGP " + p.getName());
        new com.galdarix.cabinet.customer.models.SmsModel(RuntimeEnvironment.getApplication(), new android.os.Handler()).sendSMS(3, "13800000001");
        AppDriver.settle(3000);
        System.out.println("DBGSMS " + smsCode("13800000001", 3));
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://console.example/member/send_sms?phone=13800000001&type=3").openConnection();
            c.setReadTimeout(3000);
            System.out.println("DBGURL " + c.getResponseCode());
        } catch (Exception e) { System.out.println("DBGURL " + e); }
        System.out.println("DBGSMS2 " + smsCode("13800000001", 3));
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://console.shop.example/member/get_member_info?token=x").openConnection();
            c.setReadTimeout(3000);
            System.out.println("DBGHTTP " + c.getResponseCode());
        } catch (Exception e) { System.out.println("DBGHTTP " + e); }
        for (String proto : new String[]{"TLSv1.2", "TLSv1.3"}) for (String prov : new String[]{"SunJSSE", "Conscrypt"}) {
        try {
            javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance(proto, prov);
            javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            tmf.init((java.security.KeyStore) null);
            ctx.init(null, tmf.getTrustManagers(), null);
            javax.net.ssl.HttpsURLConnection c = (javax.net.ssl.HttpsURLConnection) new java.net.URL("https://console.example/member/send_sms?phone=13800000001&type=3").openConnection();
            c.setSSLSocketFactory(ctx.getSocketFactory());
            c.setReadTimeout(3000);
            System.out.println("DBGJSSE " + proto + prov + " " + c.getResponseCode());
        } catch (Exception e) { System.out.println("DBGJSSE " + proto + prov + " " + e); }
        }
    }
}
