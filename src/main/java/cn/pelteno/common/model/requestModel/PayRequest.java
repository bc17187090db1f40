/*
 * Request body for paying an order deposit: the base request fields plus the deposit fee as text,
 * the order id, and one PayRecord describing the recharge.
 */
package cn.pelteno.common.model.requestModel;

import java.io.Serializable;

public class PayRequest extends BaseRequest implements Serializable {
    /*
    定金
     */
    private String depositFee;
    /*
    定金充值记录
     */
    private PayRecord recharges;

    /**
     * A primitive int, so a request whose id was never set carries 0 rather than null.
     */
    private int orderId;

    public String getDepositFee() {
        return depositFee;
    }

    public void setDepositFee(String depositFee) {
        this.depositFee = depositFee;
    }

    public PayRecord getRecharges() {
        return recharges;
    }

    public void setRecharges(PayRecord recharges) {
        this.recharges = recharges;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
