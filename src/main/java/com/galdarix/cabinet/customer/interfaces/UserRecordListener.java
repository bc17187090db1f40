package com.galdarix.cabinet.customer.interfaces;

import com.galdarix.cabinet.customer.entity.PackageBox;

import java.util.ArrayList;

/**
 * <p/>
 * Description: 用户记录公用接口<p>
 */
public interface UserRecordListener {
    String getRequestUrl(boolean isRefresh);

    ArrayList<PackageBox> getListByJosn(String data);
}
