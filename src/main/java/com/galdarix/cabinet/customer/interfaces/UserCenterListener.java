/*
 * Callbacks that deliver a list of integer counts, an image string and a point string.
 */
package com.galdarix.cabinet.customer.interfaces;

import java.util.ArrayList;

public interface UserCenterListener {


    void OrderCount(ArrayList<Integer> list);
    void onUserHead(String image);
    void onUserPoint(String point);


}
