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
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("photo_url")
    private String photo_url;

    @Expose
    @SerializedName("h5_url")
    private String h5_url;

    @Expose
    @SerializedName("favorites_count")
    private long favorites_count;

    @Expose
    @SerializedName("contents")
    private List<AlbumItemContent> contents;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public long getFavorites_count() {
        return favorites_count;
    }

    public List<AlbumItemContent> getContents() {
        return contents;
    }
}
