/*
 * Gson-mapped coupon that holds only its value, kept as the raw JSON string.
 */
package com.bradalor.weekend.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Coupon {


    @Expose
    @SerializedName("value")
    public String value;
}
