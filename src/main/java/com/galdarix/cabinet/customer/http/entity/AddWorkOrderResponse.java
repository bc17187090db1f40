/*
 * Holds an int orderId alongside whatever BaseResponse carries, read and written through a plain
 * getter and setter.
 */
package com.galdarix.cabinet.customer.http.entity;

import cn.pelteno.common.http.entity.BaseResponse;

public class AddWorkOrderResponse extends BaseResponse{
    int orderId;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
