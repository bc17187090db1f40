/*
 * Plain parameter holder for the ad-image request, with no base class and no fixed request name.
 * Every value, including method and version, comes from the caller through a setter, and any value
 * not set stays null.
 */
package cn.pelteno.common.qujian.http.entity;

public class GetExpressAdImgRequest {
    String linkPos;
    String method;
    String nativeVersion;
    String token;
    String version;

    public void setLinkPos(String linkPos) {
        this.linkPos = linkPos;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNativeVersion(String nativeVersion) {
        this.nativeVersion = nativeVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
