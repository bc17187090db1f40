package cn.pelteno.common.model;

/**
 * Authorization part of jsbinding_runtime.initialize: the user's token and version.
 */
public class Initialize {

    private String token;
    private String version;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
