package com.bradalor.weekend.model.v1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Device notification from the server. notification_type is "Activities" (notification_ids is a
 * list of activity ids) or "Album" (one album id); date is when the local notification is shown.
 * Parcelled into the alarm and notification intents under the extra "notification".
 */
public class NotificationItem implements Parcelable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("notification_type")
    private String notification_type;

    /**
     * This is a string even for one album id such as "42". Whoever opens the notification parses
     * it.
     */
    @Expose
    @SerializedName("notification_ids")
    private String notification_ids;

    @Expose
    @SerializedName("date")
    private Date date;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getNotification_ids() {
        return notification_ids;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same field order as CREATOR.createFromParcel; a null date is written as -1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(notification_type);
        dest.writeString(notification_ids);
        // -1 stands for a missing date, so a real time of -1 ms, one millisecond before the epoch,
        // would also read back as null.
        dest.writeLong(date == null ? -1 : date.getTime());
    }

    public static final Creator<NotificationItem> CREATOR = new Creator<NotificationItem>() {
        @Override
        public NotificationItem createFromParcel(Parcel source) {
            NotificationItem item = new NotificationItem();
            // A Parcel carries no field names. Swapping any two reads here or in writeToParcel
            // gives fields the wrong values.
            item.id = source.readLong();
            item.title = source.readString();
            item.notification_type = source.readString();
            item.notification_ids = source.readString();
            long time = source.readLong();
            item.date = time == -1 ? null : new Date(time);
            return item;
        }

        @Override
        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };
}
