/*
 * Gson-mapped destination entry: an int distance_level and a list of District objects, read from
 * JSON keys of the same names.
 */
package com.bradalor.weekend.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Destination {
    @Expose
    @SerializedName("distance_level")
    public int distance_level;


    @Expose
    @SerializedName("districts")
    public List<District> districts;

}
