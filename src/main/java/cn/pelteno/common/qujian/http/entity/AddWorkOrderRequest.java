/*
 * Carries the parameters of a new fault work order: the constructor hands the fixed string
 * "AddWorkOrder" to BaseRequest, and each setter fills one package-private field with no getter in
 * this class. Unset fields keep their defaults: 0 for faultId, null for each string. No setter
 * checks its value, so empty or null strings are stored as given.
 */
package cn.pelteno.common.qujian.http.entity;

import com.galdarix.cabinet.customer.http.entity.BaseRequest;

public class AddWorkOrderRequest extends BaseRequest {
    /**
     * An int with no "unset" state; a fault that was never chosen goes out as 0, the same as a
     * real id 0 would.
     */
    int faultId;
    String cabNo;
    String userName;
    String userMobile;
    String source;
    String logDesc;
    String token;

    public AddWorkOrderRequest() {
        super("AddWorkOrder");
    }

    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }

    public void setCabNo(String cabNo) {
        this.cabNo = cabNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
