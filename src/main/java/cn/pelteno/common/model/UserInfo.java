package cn.pelteno.common.model;

/**
 * The user handed over by the H5 (jsbinding_user.auth), kept as fastjson JSON by UserInfoUtil.
 */
public class UserInfo {

    private String token;
    private String newToken;
    private String version;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNewToken() {
        return newToken;
    }

    public void setNewToken(String newToken) {
        this.newToken = newToken;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
