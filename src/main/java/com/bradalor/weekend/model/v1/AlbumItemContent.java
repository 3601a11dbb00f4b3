package com.bradalor.weekend.model.v1;

import android.text.Html;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One section of an album: HTML description, photo, and a target to open (an activity by
 * target_type "Activity" and target_id, or h5_url). target_id is boxed and may be null.
 */
public class AlbumItemContent {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("photo_url")
    private String photo_url;

    @Expose
    @SerializedName("h5_url")
    private String h5_url;

    @Expose
    @SerializedName("target_type")
    private String target_type;

    /**
     * A boxed Long keeps an absent target_id as null rather than 0. Unboxing it into a long
     * without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("target_id")
    private Long target_id;

    @Expose
    @SerializedName("activity")
    private ActivityItem activity;

    /** description rendered from HTML once, then reused by every bind. */
    private transient CharSequence descSpanned;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public CharSequence getDescSpanned() {
        // Html.fromHtml runs at most once per item, and later binds reuse the result. A null
        // description gives null on every call.
        if (descSpanned == null && description != null) {
            descSpanned = Html.fromHtml(description);
        }
        return descSpanned;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public String getH5_url() {
        return h5_url;
    }

    public String getTarget_type() {
        return target_type;
    }

    public Long getTarget_id() {
        return target_id;
    }

    public ActivityItem getActivity() {
        return activity;
    }
}
