package cn.pelteno.common.qujian.http.entity;

/**
 * The reply bean of the customer tree (code, desc, orderId) under the name this tree imports.
 */
public class AddWorkOrderResponse extends com.galdarix.cabinet.customer.http.entity.AddWorkOrderResponse {
}
