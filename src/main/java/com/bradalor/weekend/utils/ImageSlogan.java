/*
 * Builds image URLs by appending a fixed query suffix with resize and JPEG format parameters to a
 * base image URL. Each public method picks one suffix for one display place: a district list item,
 * a list item, a detail header, an avatar or list content.
 */
package com.bradalor.weekend.utils;

public class ImageSlogan {

    private static String LIST_District_ITEM_IMG = "?imageView2/2/w/680/h/230/format/jpg";
    private static String LIST_ITEM_IMG = "?imageView2/2/w/640/h/320/format/jpg";
    private static String DETAIL_HEADER_IMG = "?imageView2/2/w/640/h/320/format/jpg";
    private static String Avatar_IMG = "?imageMogr2/thumbnail/!120x120r/gravity/center/crop/120x120/format/jpg";
    private static String LIST_CONTENT_IMG = "?imageView2/2/w/720/format/jpg";

    /**
     * For example, "a.png" becomes "a.png?imageView2/2/w/680/h/230/format/jpg". A null URL gives
     * "null" followed by the suffix.
     */
    public static String LIST_District_ITEM_IMG(String imgurl){
        return imgurl+LIST_District_ITEM_IMG;
    }

    public static String getLIST_ITEM_IMG(String imgurl){
        return imgurl+LIST_ITEM_IMG;
    }

    public static String getDETAIL_HEADER_IMG(String imgurl){
        return imgurl+DETAIL_HEADER_IMG;
    }

    public static String getAvatar_IMG(String imgurl){
        return imgurl+Avatar_IMG;
    }

    public static String getLIST_CONTENT_IMG(String imgurl){
        return imgurl+LIST_CONTENT_IMG;
    }

}
