/* Stand-in for Bugly's upgrade module (see com.tencent.bugly.Bugly): there is no upgrade service, so a check
   finds no new version. */
package com.tencent.bugly.beta;

public class Beta {

    public static boolean autoCheckUpgrade = true;

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
