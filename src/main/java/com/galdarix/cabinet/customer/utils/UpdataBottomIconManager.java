package com.galdarix.cabinet.customer.utils;

import cn.pelteno.common.utils.H5FileUtil;

/**
 * Where the bottom bar's downloaded icons are kept, and whether it shows them.
 */
public class UpdataBottomIconManager {

    /** True when the bottom bar shows the icons under PATH_ICON instead of its own. */
    public static boolean sIsUseNetIcon = false;

    /** The folder, with a trailing "/", of the icon files default0..4 and check0..4. */
    public static String PATH_ICON = H5FileUtil.getDiskFilesDir() + "bottom_icon/";
}
