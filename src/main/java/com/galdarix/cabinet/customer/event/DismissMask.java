/*
 * Empty class that carries no data beyond its own type.
 */
package com.galdarix.cabinet.customer.event;

public class DismissMask {
}
