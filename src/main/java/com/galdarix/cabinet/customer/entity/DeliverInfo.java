/*
 * One tracking record made of context text, status and time, all kept as strings.
 */
package com.galdarix.cabinet.customer.entity;

public class DeliverInfo {
    public String context;

    public String status;

    public String time;
}
