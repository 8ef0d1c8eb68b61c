/*
 * Holds a bucket name, an ImageItem list and a count.
 */
package com.norlaza.itp.view.photo;

import java.util.List;

/**
 * 胶卷实体类
 *
 */
public class ImageBucket {

    public int count = 0;

    public String bucketName;

    public List<ImageItem> imageList;

}
