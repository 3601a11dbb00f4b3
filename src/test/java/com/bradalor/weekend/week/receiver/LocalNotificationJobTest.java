/*
 * Fires the daily fetch alarm that the application scheduled, with a city id preset in
 * preferences. For city 2 the fetch schedules two msg_notification alarms; firing them posts the
 * notification that is checked, and its tap opens NewMainActivity, which forwards to the item's
 * detail screen. For city 3 the test waits for that city's request and then checks that no alarm
 * or notification follows.
 */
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
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import stubs.api.WeekendApiServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 16: the fetch that the application schedules at its start, the item's alarm, its notification, its tap. */
public class LocalNotificationJobTest extends AppTestBase {

    /** The alarms whose broadcast has this action. */
    static List<ScheduledAlarm> alarms(Application app, String action) {
        // Keeps only scheduled alarms whose PendingIntent's saved intent has the given action;
        // other alarms are skipped.
        List<ScheduledAlarm> found = new ArrayList<ScheduledAlarm>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** Fires the daily fetch that the application scheduled when it started, as the system would. */
    static void fireFetch(Application app) {
        // Exactly one fetch alarm must exist, repeating every AlarmManager.INTERVAL_DAY. fireAlarm
        // sends its broadcast as the system would.
        List<ScheduledAlarm> fetch = alarms(app, "getNotificationFromServer");
        assertEquals(1, fetch.size());
        assertEquals(AlarmManager.INTERVAL_DAY, fetch.get(0).getIntervalMs());
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(fetch.get(0));
    }

    @Test
    public void fetchedNotificationIsShownAndItsTapOpensTheItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fetch uses the stored city id, which is why the city 3 test looks for city_id "3" in
        // the request.
        new MyPref_(app).edit().preUserCityID().put(2L).apply();
        fireFetch(app);
        // The fetch is asynchronous, so the test waits until both item alarms are scheduled.
        await(() -> alarms(app, "msg_notification").size() == 2);
        assertEquals("POST", api.getLastRequest("device_notifications.json").getMethod());

        for (ScheduledAlarm alarm : alarms(app, "msg_notification")) {
            shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
        }
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 711, the id under which it is posted.
        Notification shown = shadowOf(nm).getNotification(711);
        assertEquals("周末去哪儿", shadowOf(shown).getContentTitle().toString());
        assertEquals("朱家角水乡夜游本周末开始", shadowOf(shown).getContentText().toString());

        // Sending the content intent starts NewMainActivity. Building that activity from the
        // tapped intent makes it start VirtualAlbumDetailActivity with album_id "102".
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
        fireFetch(app);
        // Scans every recorded request instead of only the last one, and waits for one carrying
        // city_id "3".
        await(() -> {
            for (WeekendApiServer.ReceivedRequest r : api.getRequests("device_notifications.json")) {
                if ("3".equals(r.getParams().get("city_id"))) {
                    return true;
                }
            }
            return false;
        });
        // The sleep and idle give any late scheduling or notification time to happen, so the empty
        // checks below are meaningful.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms(app, "msg_notification").isEmpty());
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
