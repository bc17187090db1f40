package cn.pelteno.common.qujian.http.entity;

/**
 * Same reply as getNearyBox: infoCode, message and the cabinets found.
 */
public class GetFullGuiziForSearchResponse extends GetNearyBoxResponse {
}
