/*
 * Pairs the favorable_type key with the nested FavorableContentItem read from the same JSON
 * object; accessors only pass fields through.
 */
package com.bradalor.weekend.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavorableItem implements Parcelable{
    @Expose
    @SerializedName("favorable_type")
    private String favorable_type;

    /**
     * Null when the JSON has no "favorable" key, and getFavorable() then returns null.
     */
    @Expose
    @SerializedName("favorable")
    private FavorableContentItem favorable;

    public String getFavorable_type() {
        return favorable_type;
    }

    public void setFavorable_type(String favorable_type) {
        this.favorable_type = favorable_type;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors in the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public FavorableContentItem getFavorable() {
        return favorable;
    }

    public void setFavorable(FavorableContentItem favorable) {
        this.favorable = favorable;
    }
}
