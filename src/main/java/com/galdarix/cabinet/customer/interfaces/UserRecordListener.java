/*
 * Lets each implementer choose the request URL according to a refresh flag and parse a response
 * string into PackageBox records.
 */
package com.galdarix.cabinet.customer.interfaces;

import cn.pelteno.common.qujian.entity.PackageBox;

import java.util.ArrayList;

/**
 * <p/>
 * Description: 用户记录公用接口<p>
 */
public interface UserRecordListener {
    String getRequestUrl(boolean isRefresh);

    ArrayList<PackageBox> getListByJson(String data);
}
