/*
 * Gson fills four fields from JSON, and the Parcelable half carries the same four fields inside a
 * Parcel. writeToParcel and CREATOR must agree on order and types, or every later field is read
 * from the wrong bytes.
 */
package com.bradalor.weekend.model.v1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Album (featured topic) row, filled by Gson and parcelled inside City and HomePageObject.
 */
public class AlbumItem implements Parcelable {

    /**
     * A long, so a JSON object without an id reads back as 0.
     */
    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("photo_url")
    private String photo_url;

    @Expose
    @SerializedName("h5_url")
    private String h5_url;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    @Override
    public int describeContents() {
        // 0 tells the framework that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Same field order as CREATOR.createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // writeString accepts null and readString gives null back, so absent strings survive the
        // round trip.
        dest.writeString(title);
        dest.writeString(photo_url);
        dest.writeString(h5_url);
    }

    public static final Creator<AlbumItem> CREATOR = new Creator<AlbumItem>() {
        @Override
        public AlbumItem createFromParcel(Parcel source) {
            // The implicit no-arg constructor is used, and the nested class sets the private
            // fields directly. The reads go long, then three strings, mirroring writeToParcel.
            AlbumItem item = new AlbumItem();
            item.id = source.readLong();
            item.title = source.readString();
            item.photo_url = source.readString();
            item.h5_url = source.readString();
            return item;
        }

        @Override
        public AlbumItem[] newArray(int size) {
            // Parcel calls this to build typed arrays when AlbumItem values travel as an array.
            return new AlbumItem[size];
        }
    };
}
