package com.bradalor.weekend.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Tag of an activity row ("district_and_inspirations"). type is "district", "inspiration" or
 * "district_highlight"; for a highlight, district_id names its district and id the highlight.
 */
public class Category {

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("type")
    public String type;

    /**
     * A primitive district_id reads 0 for a tag whose JSON has no such key.
     */
    @Expose
    @SerializedName("district_id")
    public long district_id;
}
