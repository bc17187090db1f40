/*
 * Lets each implementer choose the request URL according to a refresh flag, and turn a response
 * string into a list of Order objects.
 */
package com.galdarix.cabinet.customer.interfaces;

import com.galdarix.cabinet.customer.entity.Order;

import java.util.List;

/**
 * <p/>
 * Description: 根据fragment类型对需要控制的方法进行定义<p>
 */
public interface BaseOrderFragmentInterface {

    String getRequestUrl(boolean isRefresh);

    List<Order> getListByJson(String data);

}
