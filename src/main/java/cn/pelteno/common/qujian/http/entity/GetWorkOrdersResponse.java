/*
 * Work-order list reply on top of BaseResponse. It adds a hasMore flag, false by default, and the
 * orders, null until filled.
 */
package cn.pelteno.common.qujian.http.entity;

import cn.pelteno.common.http.entity.BaseResponse;
import cn.pelteno.common.qujian.models.WorkOrderModel;

import java.util.List;

public class GetWorkOrdersResponse extends BaseResponse {
    boolean hasMore;
    List<WorkOrderModel> workOrders;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<WorkOrderModel> getWorkOrders() {
        return workOrders;
    }
}
