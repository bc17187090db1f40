/*
 * Same contract as the order variant, but the response string is parsed into Supply objects.
 */
package com.galdarix.cabinet.customer.interfaces;

import com.galdarix.cabinet.customer.entity.Supply;

import java.util.List;

public interface BaseSupplyFragmentInterface {

    String getRequestUrl(boolean isRefresh);

    List<Supply> getListByJson(String jos);
}
