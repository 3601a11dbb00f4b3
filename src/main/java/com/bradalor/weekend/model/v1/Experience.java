/*
 * Gson fills the fields, including the nested User and ActivityItem objects, from their JSON keys,
 * and callers only read them. User holds a list of Experience in turn, so the two types nest.
 */
package com.bradalor.weekend.model.v1;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city hunter's experience of an activity; text is HTML.
 */
public class Experience {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("user")
    private User user;

    /**
     * The activity this experience describes, or null when the JSON omits the key.
     */
    @Expose
    @SerializedName("activity")
    private ActivityItem activity;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public User getUser() {
        return user;
    }

    public ActivityItem getActivity() {
        return activity;
    }
}
