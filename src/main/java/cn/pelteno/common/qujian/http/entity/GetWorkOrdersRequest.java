/*
 * Carries a work-order list query: the constructor hands the fixed string "GetWorkOrders" to
 * BaseRequest, and the setters fill package-private fields. orderId is a string here, not the int
 * used by AddWorkLogInfoRequest.
 */
package cn.pelteno.common.qujian.http.entity;

import com.galdarix.cabinet.customer.http.entity.BaseRequest;

public class GetWorkOrdersRequest extends BaseRequest {
    String source;
    String orderId;
    /**
     * length and offset are ints with no unset state, so a request built without setting them
     * carries 0 for both.
     */
    int length;
    int offset;
    String token;

    public GetWorkOrdersRequest() {
        super("GetWorkOrders");
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
