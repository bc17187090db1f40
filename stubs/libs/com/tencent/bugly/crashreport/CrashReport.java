/* Stand-in for Bugly's crash reporter (see com.tencent.bugly.Bugly): a caught exception is only printed,
   nothing is uploaded. */
package com.tencent.bugly.crashreport;

public class CrashReport {

    public static void postCatchedException(Throwable throwable) {
        throwable.printStackTrace();
    }
}
