/*
 * Empty class with no fields or methods.
 */
package com.galdarix.cabinet.customer.entity;

public class HomeHotProducyEntity {
}
