/*
 * Gson maps the JSON keys named in @SerializedName onto the private fields. The class has only
 * getters, so a parsed section is never changed afterwards.
 */
package com.bradalor.weekend.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One section of an activity's detail ("contents"); description is HTML.
 */
public class ActivityItemContent {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("photo_url")
    private String photo_url;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * May be null when the JSON lacks the key, since Gson leaves absent fields unset.
     */
    public String getPhoto_url() {
        return photo_url;
    }
}
