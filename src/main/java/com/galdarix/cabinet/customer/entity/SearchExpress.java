/*
 * Response shape for an express lookup: a code, an info message and a list of ExpressData rows,
 * which stays null until it is assigned.
 */
package com.galdarix.cabinet.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchExpress implements Serializable {
    public String code;
    public String info;
    public ArrayList<ExpressData>body;

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing SearchExpress and
     * can only be created through an outer instance.
     */
    public class ExpressData implements Serializable{
        public String wayStatus;  //物流状态
        public String boxStatus;   //包裹状态
        public String comNum;
        public String goodsName;
        public String num;
        public String goodsImage;
        public String com;
        public String data;
    }
}
