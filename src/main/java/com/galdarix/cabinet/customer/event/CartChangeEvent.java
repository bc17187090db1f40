/*
 * Has no fields or methods, so instances are told apart only by type.
 */
package com.galdarix.cabinet.customer.event;

public class CartChangeEvent {
    //购物车变化全局通知
}
