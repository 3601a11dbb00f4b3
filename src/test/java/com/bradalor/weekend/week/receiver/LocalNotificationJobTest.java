package com.bradalor.weekend.week.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.NewMainActivity_;
import com.bradalor.weekend.preferences.MyPref_;
import com.bradalor.weekend.week.VirtualAlbumDetailActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.api.WeekendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocalNotificationJobTest extends AppTestBase {

    @Test
    public void fetchedNotificationIsShownAndItsTapOpensTheItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MyPref_(app).edit().preUserCityID().put(2L).apply();
        final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        app.sendBroadcast(new Intent("getNotificationFromServer"));
        await(() -> alarms.getScheduledAlarms().size() == 2);
        assertEquals("POST", api.getLastRequest("device_notifications.json").getMethod());

        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(711);
        assertEquals("周末去哪儿", shadowOf(shown).getContentTitle().toString());
        assertEquals("朱家角水乡夜游本周末开始", shadowOf(shown).getContentText().toString());

        shown.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), tapped.getComponent().getClassName());
        NewMainActivity_ main = Robolectric.buildActivity(NewMainActivity_.class, tapped).setup().get();
        Intent item = shadowOf(main).getNextStartedActivity();
        assertEquals(VirtualAlbumDetailActivity_.class.getName(), item.getComponent().getClassName());
        assertEquals("102", item.getStringExtra("album_id"));
    }

    @Test
    public void aCityWithoutNotificationsGetsNoAlarmAndNoNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MyPref_(app).edit().preUserCityID().put(3L).apply();
        app.sendBroadcast(new Intent("getNotificationFromServer"));
        await(() -> {
            for (WeekendApiServer.ReceivedRequest r : api.getRequests("device_notifications.json")) {
                if ("3".equals(r.getParams().get("city_id"))) {
                    return true;
                }
            }
            return false;
        });
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
