package com.galdarix.cabinet.customer.http.entity;

public class AddWorkLogInfoResponse extends BaseResponse{
    int logId;

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }
}
