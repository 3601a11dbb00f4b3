/*
 * Models the home page payload that Gson fills from JSON: highlight and district lists typed as
 * BaseModel, album and activity lists, and a URL string for more district products. The Parcelable
 * side carries only the album and activity lists. writeToParcel writes them in that order, and
 * CREATOR reads them back in the same order into fresh lists. As a result, highlights, districts
 * and the URL are null on an unparcelled copy.
 */
package com.bradalor.weekend.model.v1;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradalor.weekend.model.v2.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HomePageObject implements Parcelable {

    @Expose
    @SerializedName("highlights")
    private List<BaseModel> highlights;

    @Expose
    @SerializedName("albums")
    private List<AlbumItem> albums;

    @Expose
    @SerializedName("districts")
    private List<BaseModel> districts;

    @Expose
    @SerializedName("activities")
    private List<ActivityItem> activities;

    @Expose
    @SerializedName("more_district_products_url")
    public String more_district_products_url;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Albums go first and activities second, and createFromParcel reads in this same order;
        // swapping either side would hand album data to the ActivityItem creator.
        parcel.writeTypedList(albums);
        parcel.writeTypedList(activities);
    }

    public static final Creator<HomePageObject> CREATOR = new Creator<HomePageObject>() {
        @Override
        public HomePageObject createFromParcel(Parcel parcel) {
            HomePageObject object = new HomePageObject();

            // readTypedList fills the list it is given, so a new empty list is passed in and then
            // set on the object.
            List<AlbumItem> albums = new ArrayList<AlbumItem>();
            parcel.readTypedList(albums, AlbumItem.CREATOR);
            object.setAlbums(albums);

            List<ActivityItem> activities = new ArrayList<ActivityItem>();
            parcel.readTypedList(activities, ActivityItem.CREATOR);
            object.setActivities(activities);

            return object;
        }

        @Override
        public HomePageObject[] newArray(int size) {
            return new HomePageObject[size];
        }
    };

    public List<AlbumItem> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumItem> albums) {
        this.albums = albums;
    }

    public List<ActivityItem> getActivities() {
        return activities;
    }

    public void setActivities(List<ActivityItem> activities) {
        this.activities = activities;
    }

    public List<BaseModel> getDistricts() {
        return districts;
    }

    public void setDistricts(List<BaseModel> districts) {
        this.districts = districts;
    }

    public List<BaseModel> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<BaseModel> highlights) {
        this.highlights = highlights;
    }
}
