/*
 * Gson-mapped destination with a long id, a name, a second name read from the camel-case key
 * "aliasName", an int distance_level and a District list.
 */
package com.bradalor.weekend.model.v2.pop;

import com.bradalor.weekend.model.v2.District;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopUpDestinationModel {

    @Expose
    @SerializedName("id")
    public long id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("aliasName")
    public String aliasName;

    @Expose
    @SerializedName("distance_level")
    public int distance_level;

    @Expose
    @SerializedName("districts")
    public List<District> districts;

}
