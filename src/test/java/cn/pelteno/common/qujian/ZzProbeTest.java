package cn.pelteno.common.qujian;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
public class ZzProbeTest {
    @Test
    public void probe() throws Exception {
        for (java.security.Provider p : java.security.Security.getProviders()) System.out.println("PROV " + p.getName() + " " + p.getClass());
        try {
            javax.net.ssl.SSLContext c = javax.net.ssl.SSLContext.getInstance("TLS", "SunJSSE");
            c.init(null, null, null);
            c.createSSLEngine();
            System.out.println("PROBE ok");
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
    }
}
