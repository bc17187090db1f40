/*
 * Holds a search value as text, with an int type code that says how to read it.
 */
package com.galdarix.cabinet.customer.entity;

public class SearchEntity {
    public String aValue;
    private int aId;
    public int aType;//成员数据类型  0,元组，1字符串，2小数
}
