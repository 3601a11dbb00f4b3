/*
 * Opens album 2 through AlbumDetailJobTest's helpers and taps the activity view in row index 2. It
 * then builds WebActivity from the started intent and checks its action bar title and the last url
 * its web view loaded.
 */
package com.bradalor.weekend.week;

import android.content.Intent;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: an album's web row opens WebActivity, which loads its url under its title. */
public class WebJobTest extends AppTestBase {

    @Test
    public void webRowOpensThePageUnderItsTitle() throws Exception {
        AlbumDetailActivity album = AlbumDetailJobTest.open(AlbumDetailActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumDetailActivity_.class).putExtra("album_id", 2L));
        AlbumDetailJobTest.row(album, 2).findViewById(R.id.activity).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();

        WebActivity web = Robolectric.buildActivity(WebActivity_.class, intent).setup().get();
        assertEquals("携程周末游", web.getSupportActionBar().getTitle());
        // Only the path is checked, because the host part comes from the test server.
        assertTrue(shadowOf(web.webview).getLastLoadedUrl().endsWith("/pages/albums/2.html"));
    }
}
