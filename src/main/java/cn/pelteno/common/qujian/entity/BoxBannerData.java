/*
 * Holds a list of banner entries, each a pair of strings: bannerPath and bannerUrl.
 */
package cn.pelteno.common.qujian.entity;

import java.util.List;

/**
 * 快递柜轮播图数据
 */
public class BoxBannerData {
    /**
     * Stays null until setData is called; callers should check before iterating.
     */
    private List<BannerData> data;

    public List<BannerData> getData() {
        return data;
    }

    public void setData(List<BannerData> data) {
        this.data = data;
    }

    /**
     * Static nested type, so entries can be created without a BoxBannerData instance.
     */
    public static class BannerData {
        private String bannerPath;
        private String bannerUrl;

        public String getBannerPath() {
            return bannerPath;
        }

        public void setBannerPath(String bannerPath) {
            this.bannerPath = bannerPath;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }
    }
}
