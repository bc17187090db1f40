/*
 * Empty class with no members, distinguished only by its type.
 */
package com.galdarix.cabinet.customer.event;

public class onLoadFinishEvent {
}
