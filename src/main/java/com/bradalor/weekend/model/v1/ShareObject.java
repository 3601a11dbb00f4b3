package com.bradalor.weekend.model.v1;

/**
 * Row of the share list: title, icon drawable and the key naming the share target.
 */
public class ShareObject {

    private String title;
    private int res;
    /**
     * key has no getter and is set only by the constructor.
     */
    private String key;

    public ShareObject(String title, int res, String key) {
        this.title = title;
        this.res = res;
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public int getRes() {
        return res;
    }
}
