/*
 * Holds an int logId alongside whatever BaseResponse carries, read and written through a plain
 * getter and setter.
 */
package com.galdarix.cabinet.customer.http.entity;

import cn.pelteno.common.http.entity.BaseResponse;

public class AddWorkLogInfoResponse extends BaseResponse{
    int logId;

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }
}
