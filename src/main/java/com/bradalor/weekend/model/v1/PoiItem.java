/*
 * Gson fills four fields from JSON. The same four go through a Parcel in the order name,
 * location_name, distance_level, distanceNum, with each value written and read by a call of the
 * matching type.
 */
package com.bradalor.weekend.model.v1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Place of an activity. distance_level -1 means recommended, 0 to 2 are the hour ranges of the
 * list rows; distanceNum is the distance in km (0 or less when unknown).
 */
public class PoiItem implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("location_name")
    private String location_name;

    /**
     * An int, so a missing level reads as 0, which is the first hour range, not recommended (-1).
     */
    @Expose
    @SerializedName("distance_level")
    private int distance_level;

    /**
     * The only camelCase JSON key here. A missing value reads as 0.0, which counts as unknown.
     */
    @Expose
    @SerializedName("distanceNum")
    private double distanceNum;

    public String getName() {
        return name;
    }

    public String getLocation_name() {
        return location_name;
    }

    public int getDistance_level() {
        return distance_level;
    }

    public double getDistanceNum() {
        return distanceNum;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Same field order as CREATOR.createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(location_name);
        // writeInt pairs with readInt and writeDouble with readDouble. Mixing the types would
        // misread the double after it.
        dest.writeInt(distance_level);
        dest.writeDouble(distanceNum);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel source) {
            PoiItem item = new PoiItem();
            item.name = source.readString();
            item.location_name = source.readString();
            item.distance_level = source.readInt();
            item.distanceNum = source.readDouble();
            return item;
        }

        @Override
        public PoiItem[] newArray(int size) {
            // Parcel uses this to build typed arrays of places.
            return new PoiItem[size];
        }
    };
}
