package cn.pelteno.common.http.entity;

/**
 * Result code and message carried by every guanjia reply.
 */
public class BaseResponse {
    String code;
    String desc;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
