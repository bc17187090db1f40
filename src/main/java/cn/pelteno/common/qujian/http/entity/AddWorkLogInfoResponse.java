package cn.pelteno.common.qujian.http.entity;

/**
 * The reply bean of the customer tree (code, desc, logId) under the name this tree imports.
 */
public class AddWorkLogInfoResponse extends com.galdarix.cabinet.customer.http.entity.AddWorkLogInfoResponse {
}
