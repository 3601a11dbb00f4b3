package com.bradalor.weekend.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Inspiration (theme) from v2/inspirations.json; each child opens the filtered list.
 */
public class Inspiration extends BaseModel {

    @Expose
    @SerializedName("children")
    private List<InspirationChild> children;

    /**
     * Null when the JSON has no children key; callers must check.
     */
    public List<InspirationChild> getChildren() {
        return children;
    }
}
