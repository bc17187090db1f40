/*
 * One push message: type, content, read state, title, user and creation time, as strings.
 */
package com.galdarix.cabinet.customer.entity;

public class PushMsg {
    public String msg_type;//消息类型
    public String content;//消息内容

    public String isRead;//查看状态
    public String title;

    public String username;
    public String createTime;
}
