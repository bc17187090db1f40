/*
 * Serializable search response made of a code, an info message and a list of ExpressData parcel
 * entries.
 */
package cn.pelteno.common.qujian.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 快递搜索返回数据实体类
 */
public class SearchExpress implements Serializable {

    public String code;
    public String info;
    public ArrayList<ExpressData> body;

    /**
     * Non-static inner class, so each entry is bound to an enclosing SearchExpress instance.
     */
    public class ExpressData implements Serializable {
        public String com;
        public String data;
        public String num;
        public String comNum;
        public String goodsName;
        public String goodsImage;
        public String wayStatus;
        public String boxStatus;

    }

}
