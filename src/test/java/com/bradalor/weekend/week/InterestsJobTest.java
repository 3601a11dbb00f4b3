/*
 * Opens InterestsActivity, waits for its rows, picks the first label and taps continue. It then
 * checks every effect of saving: one POST to interests.json, the ids the server stored, the
 * preference flag, and that only the main screen was started.
 */
package com.bradalor.weekend.week;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.NewMainActivity_;
import com.bradalor.weekend.R;
import com.bradalor.weekend.preferences.MyPref_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 14: picking interests, saving them once, and going on to the main screen. */
public class InterestsJobTest extends AppTestBase {

    @Test
    public void savesThePickedInterestOnceAndOpensTheMainScreen() throws Exception {
        // Clears earlier recordings so the POST count below covers only this test.
        api.clearRecorded();
        final InterestsActivity screen = Robolectric.buildActivity(InterestsActivity_.class).setup().get();
        await(() -> screen.mListView.getChildCount() > 0);
        View row = screen.mListView.getChildAt(0);
        TextView outdoors = (TextView) row.findViewById(R.id.lable_1);
        assertEquals("户外", outdoors.getText().toString());
        // In the first row the fifth label slot is hidden, and continue stays disabled until
        // something is picked.
        assertEquals(View.GONE, row.findViewById(R.id.lable_5).getVisibility());
        assertFalse(screen.goon.isEnabled());

        outdoors.performClick();
        assertTrue(screen.goon.isEnabled());
        screen.goon.performClick();
        // After the screen finishes, the 300 ms sleep and the looper idle give the save and any
        // posted UI work time to run before the asserts.
        await(screen::isFinishing);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, api.getRequests("interests.json").stream().filter(r -> r.getMethod().equals("POST")).count());
        // The server holds exactly one entry, the list [2], which is the id behind the tapped
        // first label.
        assertEquals(Collections.singletonList(Arrays.asList(2L)), Arrays.asList(api.getInterests().values().toArray()));
        assertTrue(new MyPref_(screen).isSetInterests().get());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), next.getComponent().getClassName());
        // A second null read shows the main screen was the only activity started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
