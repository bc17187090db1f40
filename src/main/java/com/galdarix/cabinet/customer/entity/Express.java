/*
 * POSTMAN is an alias for ITEM (0) and COMPANY is an alias for SECTION (1). A new instance
 * therefore has property and type set to 0 and a non-null default content.
 */
package com.galdarix.cabinet.customer.entity;

public class Express {

    public static final int ITEM = 0;
    public static final int POSTMAN = ITEM;

    public static final int SECTION = 1;
    public static final int COMPANY = SECTION;

    public int property = ITEM;

    public int type = ITEM;

    public String name, username, phone, content = "标题测试";

    public int icon_resId;
}
