package com.galdarix.cabinet.customer.entity;

/**
 * Reply of the checkout-counter info call: "1001" found, "2001" order cancelled, "2002" already paid.
 */
public class PayInfo {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
