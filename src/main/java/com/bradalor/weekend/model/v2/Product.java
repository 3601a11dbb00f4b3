/*
 * Gson-mapped product record with an id, name, url, type and three price strings: a list price and
 * a from/to range.
 */
package com.bradalor.weekend.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable {



    /**
     * Boxed Integer, so a product_id missing from the JSON stays null rather than 0.
     */
    @Expose
    @SerializedName("product_id")
    public Integer product_id;

    @Expose
    @SerializedName("product_name")
    public String product_name;

    /**
     * Prices stay as the strings received, so any arithmetic on them needs parsing first.
     */
    @Expose
    @SerializedName("list_price")
    public String list_price;

    @Expose
    @SerializedName("price_from")
    public String price_from;

    @Expose
    @SerializedName("price_to")
    public String price_to;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("product_type")
    public String product_type;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {


    }
}
