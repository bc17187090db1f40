/*
 * Read side of the ad-image reply: a message plus a list of image/link pairs. No setters exist, so
 * the values come only from whatever fills the fields. Before that, getData returns null, not an
 * empty list.
 */
package cn.pelteno.common.qujian.http.entity;

import java.util.List;

public class GetExpressAdImgResponse {
    String retMsg;
    List<AdvModel> data;

    public String getRetMsg() {
        return retMsg;
    }

    public List<AdvModel> getData() {
        return data;
    }

    public static class AdvModel {
        String linkImage;
        String linkUrl;

        public String getLinkImage() {
            return linkImage;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
