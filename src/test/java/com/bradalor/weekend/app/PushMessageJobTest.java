/*
 * Checks the app's push handling through the push library's PushAgent. Its message handler builds
 * a notification from a message. Its click handler starts the main screen with the new-task flag,
 * and that screen then opens what the message's custom JSON names. message builds a message with a
 * fixed title and text and the given custom payload. clickOpens delivers the click, builds the
 * main screen from the resulting intent and returns whatever that screen started next, or null.
 */
package com.bradalor.weekend.app;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.NewMainActivity_;
import com.bradalor.weekend.week.AlbumDetailActivity_;
import com.bradalor.weekend.week.WebActivity_;
import com.bradalor.weekend.week.WeekWebActivityDetailActivity_;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushMessageJobTest extends AppTestBase {

    private static UMessage message(String custom) {
        UMessage msg = new UMessage();
        msg.builder_id = 0;
        msg.title = "周末推荐";
        msg.ticker = "周末推荐";
        msg.text = "崇明森林骑行";
        msg.custom = custom;
        return msg;
    }

    /** Delivers a click on the message and returns what the main screen it opens then opens. */
    private static Intent clickOpens(UMessage msg) {
        Application app = RuntimeEnvironment.getApplication();
        // The click is delivered with the application context, and starting an activity from a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is checked below.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Building the screen from the very intent the handler started passes the message's data
        // along, so the follow-up screen is chosen during setup.
        NewMainActivity_ screen = Robolectric.buildActivity(NewMainActivity_.class, main).setup().get();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void pushMessageGivesItsNotificationAndItsTapOpensTheActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = message("{\"n_type\":\"Activity\",\"n_id\":\"101\"}");
        // getNotification only builds the notification without posting it, so its title, text and
        // auto-cancel flag can be read directly.
        Notification n = PushAgent.getInstance(app).getMessageHandler().getNotification(app, msg);
        assertEquals("周末推荐", shadowOf(n).getContentTitle().toString());
        assertEquals("崇明森林骑行", shadowOf(n).getContentText().toString());
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        Intent item = clickOpens(msg);
        assertEquals(WeekWebActivityDetailActivity_.class.getName(), item.getComponent().getClassName());
        final WeekWebActivityDetailActivity_ detail = Robolectric.buildActivity(WeekWebActivityDetailActivity_.class, item).setup().get();
        // The detail screen loads activity 101 in the background, so the test waits for its title
        // rather than reading it at once.
        await(() -> "崇明森林骑行一日游".equals(detail.titleView.getText().toString()));
    }

    @Test
    public void clickOpensTheAlbumOrUrlItsTypeNamesAndOtherwiseOnlyTheMainScreen() throws Exception {
        // The id arrives as the string "2" and is carried as the long album_id 2.
        Intent album = clickOpens(message("{\"n_type\":\"album\",\"n_id\":\"2\"}"));
        assertEquals(AlbumDetailActivity_.class.getName(), album.getComponent().getClassName());
        assertEquals(2L, album.getLongExtra("album_id", 0));

        // For a URL message the n_id is passed through unchanged as the url extra.
        Intent url = clickOpens(message("{\"n_type\":\"Url\",\"n_id\":\"http://127.0.0.1/page.html\"}"));
        assertEquals(WebActivity_.class.getName(), url.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page.html", url.getStringExtra("url"));

        // A message with no custom payload, and one with a type but no n_id, both open only the
        // main screen, which then starts nothing.
        assertNull(clickOpens(message(null)));
        assertNull(clickOpens(message("{\"n_type\":\"Activity\"}")));
    }
}
