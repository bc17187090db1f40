package com.galdarix.cabinet.customer.utils;

import cn.pelteno.common.ConstantsFlavors;

import com.umeng.socialize.PlatformConfig;

/**
 * Registers the share platforms' app keys with UMeng once, at application start.
 */
public class UMShareConfig {

    private static final UMShareConfig INSTANCE = new UMShareConfig();

    private UMShareConfig() {
    }

    public static UMShareConfig getInstance() {
        return INSTANCE;
    }

    public void init() {
        PlatformConfig.setWeixin(ConstantsFlavors.weixinkey1[0], ConstantsFlavors.weixinkey1[1]);
    }
}
