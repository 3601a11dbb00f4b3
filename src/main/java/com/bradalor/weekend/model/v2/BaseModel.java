package com.bradalor.weekend.model.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Id and name shared by districts, highlights, inspirations and the filter popups' rows.
 * aliasName is the short label a filter tab shows; like PopUpDestinationModel its JSON key is
 * camelCase.
 */
public class BaseModel {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("aliasName")
    private String aliasName;

    /**
     * photo_url has no setter. It is set only by the constructor or by Gson.
     */
    @Expose
    @SerializedName("photo_url")
    private String photo_url;

    public BaseModel() {
    }

    public BaseModel(long id, String name, String aliasName, String photo_url) {
        this.id = id;
        this.name = name;
        this.aliasName = aliasName;
        this.photo_url = photo_url;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}
