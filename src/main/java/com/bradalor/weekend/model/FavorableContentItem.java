/*
 * Holds one favorited entry as Gson maps it from JSON, with each field bound by @SerializedName to
 * the key of the same snake_case name. @Expose marks every field for Gson setups that skip
 * unannotated fields. It is reached through FavorableItem.getFavorable() and may carry a nested
 * PoiItem or AlbumItem. Getters and setters only read and assign fields, with no checks or copies,
 * so a caller that changes a returned PoiItem or AlbumItem changes the one held here.
 */
package com.bradalor.weekend.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradalor.weekend.model.v1.AlbumItem;
import com.bradalor.weekend.model.v1.PoiItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavorableContentItem implements Parcelable {
    @Expose
    @SerializedName(value = "id")
    private long id;

    @Expose
    @SerializedName(value = "title")
    private String title;

    @Expose
    @SerializedName(value = "photo_url")
    private String photo_url;

    /**
     * The long counts (favorites_count, contents_count, id) are primitives, so a key missing from
     * the JSON leaves them at 0, not null; a 0 cannot be told apart from a count the server sent
     * as 0.
     */
    @Expose
    @SerializedName(value = "favorites_count")
    private long favorites_count;

    /**
     * Gson builds PoiItem and AlbumItem from nested JSON objects; each stays null when its key is
     * absent, so getPoi() and getAlbum() can return null.
     */
    @Expose
    @SerializedName(value = "poi")
    private PoiItem poi;

    @Expose
    @SerializedName(value = "display_state")
    private String display_state;

    @Expose
    @SerializedName(value = "hybrid_url")
    private String hybrid_url;

    /**
     * Kept apart from FavorableItem's own favorable_type; nothing here keeps the two in step.
     */
    @Expose
    @SerializedName(value = "favorable_type")
    private String favorable_type;

    @Expose
    @SerializedName(value = "album")
    private AlbumItem album;

    @Expose
    @SerializedName(value = "sub_title")
    private String sub_title;

    @Expose
    @SerializedName(value = "contents_count")
    private long contents_count;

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

    /**
     * Returns 0 because no field is a file descriptor, the only special content Parcelable flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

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
