/*
 * Mutable list-entry record with name, phone, display text and icon resource, plus integer codes
 * for entry kind and row role.
 */
package cn.pelteno.common.qujian.entity;

/**
 * 联系人实体类.
 */
public class Express {
    // 收件人
    public static final int POSTMAN = 0;
    // 机构（地址）
    public static final int COMPANY = 1;
    /**
     * Defaults to ITEM; ITEM and POSTMAN both equal 0.
     */
    public int property = ITEM;
    public int type = POSTMAN;
    /**
     * 名字
     */
    public String username;
    public String name;
    /**
     * 电话
     */
    public String phone;
    /**
     * 条目类型：普通条目或分组标题.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;
    public String content = "标题测试";
    public int icon_resId;
}
