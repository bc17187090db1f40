/*
 * Plain holder pairing an image URL with a click-through URL, both public strings.
 */
package com.galdarix.cabinet.customer.entity;

public class Advertisement {
    public String imgUrl, clickUrl;
}
