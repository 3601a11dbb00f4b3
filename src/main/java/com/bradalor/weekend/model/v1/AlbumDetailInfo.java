package com.bradalor.weekend.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An album with its sections, from albums/{id}.json, or built by the server from a list of
 * activity ids (albums/activities.json).
 */
public class AlbumDetailInfo {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("photo_url")
    private String photo_url;

    /**
     * contents is null when the key is absent. Gson keeps the JSON array order, which is the
     * section order.
     */
    @Expose
    @SerializedName("contents")
    private List<AlbumItemContent> contents;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public List<AlbumItemContent> getContents() {
        return contents;
    }
}
