/*
 * Serializable record of one recharge, holding its order number, amount and remark; PayRequest
 * carries one as its deposit recharge record.
 */
package cn.pelteno.common.model.requestModel;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayRecord implements Serializable {

    /*
    充值单号
     */
    private String rechargeFrom;
    /*
    充值金额
     */
    private BigDecimal rechargeAmount;
    /*
    充值备注
     */
    private String rechargeDesc;

    public String getRechargeFrom() {
        return rechargeFrom;
    }

    public void setRechargeFrom(String rechargeFrom) {
        this.rechargeFrom = rechargeFrom;
    }

    public BigDecimal getRechargeAmount() {
        return rechargeAmount;
    }

    /**
     * The amount is a BigDecimal, so decimal values keep their exact scale, unlike PayRequest's
     * deposit fee, which is kept as a String.
     */
    public void setRechargeAmount(BigDecimal rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRechargeDesc() {
        return rechargeDesc;
    }

    public void setRechargeDesc(String rechargeDesc) {
        this.rechargeDesc = rechargeDesc;
    }
}
