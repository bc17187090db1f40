/* Stand-in for the UMeng share SDK's PlatformConfig (not served): no sign-in/share service, the platform keys are not used. */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
