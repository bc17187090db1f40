/*
 * Carries the parameters of one work-log entry: the constructor hands the fixed string
 * "AddWorkLogInfo" to BaseRequest, and the setters fill package-private fields that have no
 * getters here. A field left unset keeps its Java default: 0 for orderId, null for the strings.
 */
package cn.pelteno.common.qujian.http.entity;

import com.galdarix.cabinet.customer.http.entity.BaseRequest;

public class AddWorkLogInfoRequest extends BaseRequest {
    /**
     * An int, so an entry whose order was never set carries order 0 rather than a missing value.
     */
    int orderId;
    String source;
    String logDesc;
    String token;

    public AddWorkLogInfoRequest() {
        super("AddWorkLogInfo");
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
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
