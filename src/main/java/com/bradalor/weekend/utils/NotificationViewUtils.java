/*
 * Posts and clears status-bar notifications. Both createNotification variants build the same
 * auto-cancelling notification with a title, text and tap intent, and take the icon from
 * getNotificationIcon(). They differ only in how the notification id is chosen, which decides
 * whether a new notification replaces an earlier one. cancelAllNotification() removes every
 * notification this app has posted.
 */
package com.bradalor.weekend.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.bradalor.weekend.R;

public class NotificationViewUtils {

    public static void createNotification(Context context, String title, String content, PendingIntent pi){
                    // A null context is ignored, and nothing is posted.
                    if(context!=null){
                        Notification n = new NotificationCompat.Builder(context)
                                .setSmallIcon(getNotificationIcon())
                        .setContentIntent(pi)
                        .setAutoCancel(true)
                        .setContentTitle(title)
                                .setContentText(content)
                        .build();
                        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The id is the current time in milliseconds, truncated to int, so calls
                        // at different milliseconds produce separate notifications instead of
                        // replacing each other.
                        nm.notify((int) System.currentTimeMillis(),n);
                    }
                }

                /**
                 * With a caller-chosen id, posting again with the same id replaces the earlier
                 * notification rather than adding another.
                 */
                public static void createNotification(int id,Context context, String title, String content, PendingIntent pi){
                    if(context!=null){
                        Notification n = new NotificationCompat.Builder(context)
                                .setSmallIcon(getNotificationIcon())
                                .setContentIntent(pi)
                                .setAutoCancel(true)
                                .setContentTitle(title)
                                .setContentText(content)
                                .build();


                        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                        nm.notify(id,n);
                    }
                }


                /**
                 * Lollipop (API 21) and later get the separate notification_l_icon drawable, and
                 * older versions get notification_icon.
                 */
                public static int getNotificationIcon() {
                    boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
                    return useWhiteIcon ? R.drawable.notification_l_icon : R.drawable.notification_icon;
                }
    /**
     * Unlike createNotification, this method does not check context for null before using it.
     */
    public static void cancelAllNotification(Context context){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
