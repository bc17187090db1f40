package com.galdarix.cabinet.customer.event;

/**
 * Product event that BaseActivity subscribes to; the type alone is the signal.
 */
public class ProductEvent {
}
