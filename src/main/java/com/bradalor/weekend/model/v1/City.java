/*
 * Holds one city as Gson maps it from JSON, including the titles and photo URLs for its activity
 * and travel sections and a list of featured albums. It is Parcelable: writeToParcel writes a set
 * of fields in a fixed order, and CREATOR reads them back in that order into a new City. The
 * nested albums go through the typed-list calls of Parcel, so each one is written and rebuilt
 * through AlbumItem's own parcel code.
 */
package com.bradalor.weekend.model.v1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class City implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("name_index")
    private String name_index;

    /**
     * The JSON key "default" is a Java keyword, so the field takes another name; reach it through
     * isCheck_default and setCheck_default.
     */
    @Expose
    @SerializedName("default")
    private boolean check_default;

    @Expose
    @SerializedName("open_for_app")
    private boolean open_for_app;

    @Expose
    @SerializedName("activity_title")
    private String activity_title;

    @Expose
    @SerializedName("activity_sub_title")
    private String activity_sub_title;

    @Expose
    @SerializedName("travel_title")
    private String travel_title;

    @Expose
    @SerializedName("travel_sub_title")
    private String travel_sub_title;

    @Expose
    @SerializedName("activity_photo_url")
    private String activity_photo_url;

    @Expose
    @SerializedName("travel_photo_url")
    private String travel_photo_url;

    /**
     * Null when the JSON omits "featured_albums"; after a parcel round trip it is always a list,
     * because CREATOR passes a fresh ArrayList to readTypedList.
     */
    @Expose
    @SerializedName("featured_albums")
    private List<AlbumItem> featured_albums;

    public boolean isOpen_for_app() {
        return open_for_app;
    }

    public void setOpen_for_app(boolean open_for_app) {
        this.open_for_app = open_for_app;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_sub_title() {
        return activity_sub_title;
    }

    public void setActivity_sub_title(String activity_sub_title) {
        this.activity_sub_title = activity_sub_title;
    }

    public String getTravel_title() {
        return travel_title;
    }

    public void setTravel_title(String travel_title) {
        this.travel_title = travel_title;
    }

    public String getTravel_sub_title() {
        return travel_sub_title;
    }

    public void setTravel_sub_title(String travel_sub_title) {
        this.travel_sub_title = travel_sub_title;
    }

    public String getActivity_photo_url() {
        return activity_photo_url;
    }

    public void setActivity_photo_url(String activity_photo_url) {
        this.activity_photo_url = activity_photo_url;
    }

    public String getTravel_photo_url() {
        return travel_photo_url;
    }

    public void setTravel_photo_url(String travel_photo_url) {
        this.travel_photo_url = travel_photo_url;
    }

    public List<AlbumItem> getFeatured_albums() {
        return featured_albums;
    }

    public void setFeatured_albums(List<AlbumItem> featured_albums) {
        this.featured_albums = featured_albums;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match createFromParcel line for line; a new field needs a write and a
        // read at the same position in both.
        dest.writeLong(id);
        dest.writeString(name);
        // Parcel has no boolean writer in this form, so the flag goes out as byte 1 or 0 and is
        // read back with != 0; a stored 1 gives true.
        dest.writeByte((byte) (open_for_app?1:0));
        dest.writeString(activity_title);
        dest.writeString(activity_sub_title);
        dest.writeString(travel_title);
        dest.writeString(travel_sub_title);
        dest.writeString(activity_photo_url);
        dest.writeString(travel_photo_url);
        // writeTypedList writes the element count and then each AlbumItem through its own
        // writeToParcel; a null list is written as count -1.
        dest.writeTypedList(featured_albums);
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel source) {
            // Only the fields written in writeToParcel are restored; any field not in the parcel
            // keeps its Java default on the new instance.
            City city = new City();
            city.id = source.readLong();
            city.name = source.readString();
            city.open_for_app = source.readByte()!=0;
            city.activity_title = source.readString();
            city.activity_sub_title = source.readString();
            city.travel_title = source.readString();
            city.travel_sub_title = source.readString();
            city.activity_photo_url = source.readString();
            city.travel_photo_url = source.readString();
            // readTypedList fills the given list through AlbumItem.CREATOR; for a list written as
            // null (count -1) it adds nothing, so featured_albums comes back empty, not null.
            List<AlbumItem> albums = new ArrayList<>();
            source.readTypedList(albums,AlbumItem.CREATOR);
            city.featured_albums = albums;
            return city;
        }

        @Override
        public City[] newArray(int size) {
            // Required by Parcelable for typed arrays; the elements start null.
            return new City[size];
        }
    };

    public boolean isCheck_default() {
        return check_default;
    }

    public void setCheck_default(boolean check_default) {
        this.check_default = check_default;
    }

    public String getName_index() {
        return name_index;
    }

    public void setName_index(String name_index) {
        this.name_index = name_index;
    }
}
