/*
 * Loads FeaturedActivity, then swaps its adapter's contents for two parsed items so the tap rules
 * can be checked on known data. It also builds an AlbumDetailAdapter on a plain Activity and taps
 * its rows directly, reading the started intents from that host.
 */
package com.bradalor.weekend.week.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.R;
import com.bradalor.weekend.model.v1.AlbumItemContent;
import com.bradalor.weekend.model.v1.NotificationItem;
import com.bradalor.weekend.week.FeaturedActivity_;
import com.bradalor.weekend.week.WebActivity_;
import com.bradalor.weekend.week.adapter.AlbumDetailAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Where a row leads: a featured "Album" row needs a numeric id (else a toast), other types and the
 * footer's position open nothing; an album content's web link wins over its target, and only
 * "Activity" targets open natively.
 */
public class RowDispatchRulesTest extends AppTestBase {

    @Test
    public void featuredRowsOpenOnlyKnownTypesWithUsableIds() throws Exception {
        FeaturedActivity_ featured = Robolectric.buildActivity(FeaturedActivity_.class).setup().get();
        final FeaturedFragment fragment = (FeaturedFragment) featured.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> fragment.mAdapter.getCount() > 0);
        // Gson's lenient parsing accepts the unquoted keys and single quotes. The Album row's ids
        // are "2,3", which is not a single number.
        List<NotificationItem> items = new Gson().fromJson("[{notification_type:'Album',notification_ids:'2,3'},"
                + "{notification_type:'Poi',notification_ids:'401'}]", new TypeToken<List<NotificationItem>>() {}.getType());
        // notifyDataSetChanged makes the list show the replaced items before the taps.
        fragment.mAdapter.setContents(items);
        fragment.mAdapter.notifyDataSetChanged();
        ListView list = fragment.getListView();
        int headers = list.getHeaderViewsCount();

        // headers is the Album row, which gives the toast. headers + 1 is the Poi row, and headers
        // + 2 falls past both items onto the footer. The null check covers both of the last two
        // taps.
        list.performItemClick(null, headers, 0);
        assertEquals("无详细信息", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, headers + 1, 0);
        list.performItemClick(null, headers + 2, 0);
        assertNull(shadowOf(featured).getNextStartedActivity());
    }

    @Test
    public void albumContentWebLinkWinsAndOnlyActivityTargetsOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Row a has an Activity target and a web link, and the link is what opens. Row b has a Poi
        // target and no link, so tapping it starts nothing.
        List<AlbumItemContent> contents = new Gson().fromJson("[{title:'a',target_type:'Activity',target_id:105,h5_url:'http://127.0.0.1/p.html'},"
                + "{title:'b',target_type:'Poi',target_id:401,h5_url:''}]", new TypeToken<List<AlbumItemContent>>() {}.getType());
        AlbumDetailAdapter adapter = new AlbumDetailAdapter(host, contents);

        adapter.getView(0, null, null).findViewById(R.id.activity).performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p.html", web.getStringExtra("url"));
        adapter.getView(1, null, null).findViewById(R.id.activity).performClick();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
