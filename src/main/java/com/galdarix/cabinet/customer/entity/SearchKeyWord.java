/*
 * Search term text paired with an int type code whose values are not defined here.
 */
package com.galdarix.cabinet.customer.entity;

public class SearchKeyWord {
    public String text;
    public int type;
}
