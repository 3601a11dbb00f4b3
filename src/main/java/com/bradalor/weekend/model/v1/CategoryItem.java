/*
 * Gson maps the id and name keys onto read-only fields. An absent id reads as 0, and an absent
 * name reads as null.
 */
package com.bradalor.weekend.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Activity category from categories.json.
 */
public class CategoryItem {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
