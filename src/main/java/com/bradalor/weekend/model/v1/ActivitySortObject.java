/*
 * Gives the fixed sort choices for activity lists, each pairing a Chinese display label with the
 * sortType key that goes with it.
 */
package com.bradalor.weekend.model.v1;

import java.util.ArrayList;
import java.util.List;

public class ActivitySortObject {


    private String title;
    private String sortType;

    public ActivitySortObject(String title, String sortType) {
        this.title = title;
        this.sortType = sortType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * Builds a new list on each call, so callers may change it freely; it holds three entries in a
     * fixed order: "default", "distance", then "begin_date".
     */
    public static List<ActivitySortObject> getSortList() {
        List<ActivitySortObject> list = new ArrayList<ActivitySortObject>();
        list.add(new ActivitySortObject("智能排序","default"));
        list.add(new ActivitySortObject("距离最近","distance"));
        list.add(new ActivitySortObject("即将开始","begin_date"));
        return list;
    }
}
