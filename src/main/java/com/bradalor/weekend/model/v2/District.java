package com.bradalor.weekend.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Destination district with its activity count and highlights. highlights is declared with the
 * element type Highlight so Gson builds Highlight objects, which the list adapters cast to.
 */
public class District extends BaseModel {

    @Expose
    @SerializedName("activities_count")
    private int activities_count;

    @Expose
    @SerializedName("highlights")
    private List<Highlight> highlights;

    /**
     * Stays 0 when the JSON has no activities_count key.
     */
    public int getActivities_count() {
        return activities_count;
    }

    /**
     * Null, not empty, when the JSON has no highlights key.
     */
    public List<Highlight> getHighlights() {
        return highlights;
    }
}
