package com.bradalor.weekend.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Activity category from categories.json, with its sub-categories.
 */
public class CategoryItem {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("children")
    private List<CategoryItemChild> children;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CategoryItemChild> getChildren() {
        return children;
    }
}
