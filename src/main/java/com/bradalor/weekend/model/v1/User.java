/*
 * Gson fills the fields, including a nested list of Experience, each of which again holds a User.
 * Comparing getExperiences().size() with getExperiences_total_count() shows how many remain
 * unloaded: for example, a page of 10 with a total of 25 leaves 15.
 */
package com.bradalor.weekend.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * City hunter (editor). experiences is one page of the user's experiences;
 * experiences_total_count counts all of them.
 */
public class User {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("editor_intro")
    private String editor_intro;

    @Expose
    @SerializedName("photo_url")
    private String photo_url;

    /**
     * Null when the key is absent; Gson does not substitute an empty list.
     */
    @Expose
    @SerializedName("experiences")
    private List<Experience> experiences;

    /**
     * An int, so an absent count reads as 0.
     */
    @Expose
    @SerializedName("experiences_total_count")
    private int experiences_total_count;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEditor_intro() {
        return editor_intro;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public List<Experience> getExperiences() {
        return experiences;
    }

    public int getExperiences_total_count() {
        return experiences_total_count;
    }
}
