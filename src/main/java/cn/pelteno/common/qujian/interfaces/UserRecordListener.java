package cn.pelteno.common.qujian.interfaces;

import cn.pelteno.common.qujian.entity.PackageBox;

import java.util.ArrayList;

/**
 * 用户记录公用接口: the list URL for the next page and the parcels parsed from a reply.
 */
public interface UserRecordListener {
    String getRequestUrl(boolean isRefresh);

    ArrayList<PackageBox> getListByJosn(String data);
}
