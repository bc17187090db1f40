/*
 * Mutable app-wide statics: num, starting at 3, and a shared Activity list.
 */
package com.galdarix.cabinet.customer.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

    public static int num = 3;// 最多选择图片的数量
    public static List<Activity> activityList = new ArrayList<>();
}
