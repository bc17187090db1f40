package com.galdarix.cabinet.customer.event;

//城市信息变化
public class CityChangedEvent {

    //构造
    public CityChangedEvent() {

    }
}
