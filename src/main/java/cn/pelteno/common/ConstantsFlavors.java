package cn.pelteno.common;

/**
 * Build-flavour constants.
 */
public class ConstantsFlavors {

    /**
     * One row per bundled H5 package:
     * [0] package folder, [1] path prefix under the files dir ("" or ending with "/"),
     * [2] "true" for the main package, [3] key of the installed version in SP "STORAGE_SP_NAME",
     * [4] bundled version. The asset is [1]+[0]+".zip" and unzips into filesDir+[1].
     */
    public static final String[][] H5_NAME_PATH_MAP = {
            {"h5", "", "true", "h5Version", "v1.0"}
    };

    /** WeChat app for pay and share: {appId, appSecret}. */
    public static final String[] weixinkey1 = {"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"};

    /** WeChat app for sign-in: {appId, appSecret}. */
    public static final String[] weixinkey2 = {"YOUR_WECHAT_AUTH_APP_ID", "YOUR_WECHAT_AUTH_APP_SECRET"};

    /** Appended to the WebView user agent so pages can tell they run inside the app. */
    public static final String USER_AGENT_SUFFIX = " PELTENO-APP-AGENT";
}
