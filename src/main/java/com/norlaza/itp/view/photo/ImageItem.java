/*
 * Serializable record of an image id, thumbnail path, image path and a selection flag defaulting
 * to false.
 */
package com.norlaza.itp.view.photo;

import java.io.Serializable;

/**
 * 图片实体类
 *
 */
public class ImageItem implements Serializable{
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
