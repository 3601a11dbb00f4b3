package com.bradalor.weekend.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of favorites/{id}.json: result is true when the activity or album is a favourite.
 */
public class ResultDataObject {

    /**
     * An absent result reads false, the same as not a favourite.
     */
    @Expose
    @SerializedName("result")
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
