/*
 * Read-only view of a fault work order: its id, state, cabinet name, fault title, extra note and
 * three timestamps. No setters exist, so the fields are filled only from outside. The timestamps
 * stay strings in whatever form they arrive, and orderId reads 0 until set.
 */
package cn.pelteno.common.qujian.models;

/**
 * 故障工单
 */
public class WorkOrderModel {
    private int orderId;
    private String orderState;
    private String cabName;
    private String faultTitle;
    private String additionalMessage;
    private String createTime;
    private String updateTime;
    private String endTime;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getCabName() {
        return cabName;
    }

    public String getFaultTitle() {
        return faultTitle;
    }

    public String getAdditionalMessage() {
        return additionalMessage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
