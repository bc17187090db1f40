/*
 * Carries no data; its only member is an empty no-argument constructor.
 */
package com.galdarix.cabinet.customer.event;

public class UserChangedEvent {
    //用户数据变更
    public UserChangedEvent() {
    }
}
