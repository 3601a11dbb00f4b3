/*
 * Holds one favourited entry as Gson maps it from JSON: its type, title, subtitle, photo and
 * album, POI, counts and the display state and hybrid URL used to show it. Everything is reached
 * through plain getter and setter pairs. It declares Parcelable and answers describeContents with
 * 0.
 */
package com.bradalor.weekend.model.v1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavorableContentItem implements Parcelable {

    /**
     * Primitive long, so a count missing from the JSON reads as 0.
     */
    @Expose
    @SerializedName("favorites_count")
    private long favorites_count;

    /**
     * Kept as a raw string; nothing here checks it against a set of values, so callers decide what
     * each type means.
     */
    @Expose
    @SerializedName("favorable_type")
    private String favorable_type;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("id")
    private long id;

    /**
     * Nested AlbumItem, null when the JSON has no "album" key.
     */
    @Expose
    @SerializedName("album")
    private AlbumItem album;

    @Expose
    @SerializedName("photo_url")
    private String photo_url;

    /**
     * Null when the entry has no POI; check before reading its members.
     */
    @Expose
    @SerializedName("poi")
    private PoiItem poi;

    @Expose
    @SerializedName("sub_title")
    private String sub_title;

    @Expose
    @SerializedName("display_state")
    private String display_state;

    /**
     * A field of its own here, unlike ActivityItem, where the hybrid URL getter aliases
     * display_state.
     */
    @Expose
    @SerializedName("hybrid_url")
    private String hybrid_url;

    /**
     * Primitive long; a missing key reads as 0, the same as an empty collection.
     */
    @Expose
    @SerializedName("contents_count")
    private long contents_count;

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHybrid_url() {
        return hybrid_url;
    }

    public void setHybrid_url(String hybrid_url) {
        this.hybrid_url = hybrid_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }


    public long getFavorites_count() {
        return favorites_count;
    }

    public void setFavorites_count(long favorites_count) {
        this.favorites_count = favorites_count;
    }

    public PoiItem getPoi() {
        return poi;
    }

    public void setPoi(PoiItem poi) {
        this.poi = poi;
    }

    public String getDisplay_state() {
        return display_state;
    }

    public void setDisplay_state(String display_state) {
        this.display_state = display_state;
    }

    public AlbumItem getAlbum() {
        return album;
    }

    public void setAlbum(AlbumItem album) {
        this.album = album;
    }

    /**
     * Returns the raw favorable_type string as received, with no mapping to a fixed set of values.
     */
    public String getFavorable_type() {
        return favorable_type;
    }

    public void setFavorable_type(String favorable_type) {
        this.favorable_type = favorable_type;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public long getContents_count() {
        return contents_count;
    }

    public void setContents_count(long contents_count) {
        this.contents_count = contents_count;
    }
}
