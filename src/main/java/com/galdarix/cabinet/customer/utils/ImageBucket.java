package com.galdarix.cabinet.customer.utils;

import java.util.List;

/**
* Description:文件
*/
public class ImageBucket {
    /**
     * 图片数量
     */
    public  int count = 0;
//  文件名称
    public String bucketName;
//   图片列表
    public List<ImageItem> imageList;
}
