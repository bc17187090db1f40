/*
 * Holds one local address string for fastjson, with the field, getter and setter each bound to the
 * JSON key localAddress; it is Serializable so it can travel as a Java serialized object.
 */
package com.galdarix.cabinet.customer.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddressData implements Serializable {
    @JSONField(name = "localAddress")
    private String localAddress;

    //获取localAddress
    @JSONField(name = "localAddress")
    public String getLocalAddress() {
        return localAddress;
    }

    //修改localAddress
    @JSONField(name = "localAddress")
    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }
}
