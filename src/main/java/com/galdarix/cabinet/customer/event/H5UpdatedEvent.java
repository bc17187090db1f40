/*
 * Has no fields or methods, so only its type carries information.
 */
package com.galdarix.cabinet.customer.event;

public class H5UpdatedEvent {
    //H5更新事件
}
