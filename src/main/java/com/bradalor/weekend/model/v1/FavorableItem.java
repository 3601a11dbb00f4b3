/*
 * Holds one favorable entry as Gson fills it from JSON: the nested content object under the key
 * "favorable" and its kind as a raw string under "favorable_type".
 */
package com.bradalor.weekend.model.v1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavorableItem implements Parcelable {

    /**
     * Expose matters only when the Gson instance is built to skip unannotated fields, and
     * SerializedName gives the exact JSON key.
     */
    @Expose
    @SerializedName("favorable")
    private FavorableContentItem favorable;

    @Expose
    @SerializedName("favorable_type")
    private String favorable_type;


    /**
     * Zero means the parcelled form holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

    }

    public FavorableContentItem getFavorable() {
        return favorable;
    }

    public void setFavorable(FavorableContentItem favorable) {
        this.favorable = favorable;
    }

    public String getFavorable_type() {
        return favorable_type;
    }

    public void setFavorable_type(String favorable_type) {
        this.favorable_type = favorable_type;
    }
}
