/*
 * Checks how WeekendClient builds the home lists' requests and how ObjectRequest and
 * ObjectArrayRequest fall back to their cache. The first two tests check URLs and the parameters
 * the server received. The third drives a request's error path directly with a cache entry that
 * cannot be parsed. The last starts a separate server on port 0, fetches once so the answers are
 * cached, stops the server and fetches again. Queued requests answer later, so each test waits on
 * a list that its listeners fill.
 */
package com.bradalor.weekend.api;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradalor.weekend.AppTestBase;
import com.bradalor.weekend.api.object.ObjectArrayRequest;
import com.bradalor.weekend.api.object.ObjectRequest;
import com.bradalor.weekend.model.v1.HomePageObject;
import com.bradalor.weekend.model.v2.Destination;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.api.WeekendApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home lists' request builders, and the cache fallback of ObjectRequest and ObjectArrayRequest. */
public class RequestRulesTest extends AppTestBase {

    @Test
    public void buildersAppendTheQueryToTheirEndpoint() {
        String base = api.getBaseUrl();
        // Casting null picks the getActivities overload that takes a HomePageObject listener. The
        // request is only read for its URL and is never queued.
        assertEquals(base + "v2/activities.json?city_id=2&district_id=21",
                WeekendClient.getActivities("city_id=2&district_id=21", (Response.Listener<HomePageObject>) null, null).getUrl());
        assertEquals(base + "v2/districts.json?city_id=2", WeekendClient.getDestinations(2, null, null).getUrl());
        assertEquals(base + "v2/inspirations.json?city_id=2", WeekendClient.getInspirations(2, null, null).getUrl());
        assertEquals(Request.Method.GET, WeekendClient.getActivities("city_id=2", (Response.Listener<HomePageObject>) null, null).getMethod());
    }

    /** The city-and-page and the filtering builders reach v2/activities.json with their parameters, the text encoded. */
    @Test
    public void cityAndFilterBuildersReachTheActivitiesEndpoint() throws Exception {
        final List<HomePageObject> got = new ArrayList<HomePageObject>();
        Response.Listener<HomePageObject> listener = new Response.Listener<HomePageObject>() {
            @Override
            public void onResponse(HomePageObject response) {
                got.add(response);
            }
        };
        // The first builder's answer is checked only by its activity count, 5.
        WeekendClient.addToRequestQueue(WeekendClient.getActivitiesInfo(2, 1, 5, listener, null));
        await(() -> got.size() == 1);
        assertEquals(5, got.get(0).getActivities().size());
        // The search text holds a space, an ampersand and CJK characters. It can be read back
        // whole only if it was percent-encoded, because a bare & would split it into another
        // parameter.
        WeekendClient.addToRequestQueue(WeekendClient.getActivities(2, "31.2", "121.5", 3, 4, "a b&c 周末", 1, listener, null));
        await(() -> got.size() == 2);
        // getLastRequest reads the most recent call to that path, which is the second request,
        // since the first has already answered.
        WeekendApiServer.ReceivedRequest r = api.getLastRequest("v2/activities.json");
        assertEquals("2", r.getParam("city_id"));
        assertEquals("a b&c 周末", r.getParam("s"));
        assertEquals("1", r.getParam("page"));
    }

    /** A cached body that no longer parses reaches onRequestError as not delivered, instead of throwing. */
    @Test
    public void aStaleCacheThatNoLongerParsesIsReportedAsAnError() {
        final List<Boolean> errors = new ArrayList<Boolean>();
        ObjectRequest.RequestErrorListener<HomePageObject> onError = new ObjectRequest.RequestErrorListener<HomePageObject>() {
            @Override
            public void onRequestError(VolleyError error, boolean cacheDelivered) {
                errors.add(cacheDelivered);
            }
        };
        // The cached body is a JSON array, which cannot be parsed into a HomePageObject, so the
        // fallback to the cache fails.
        Cache.Entry stale = new Cache.Entry();
        stale.data = "[1]".getBytes();
        WeekendClient.getActivities("city_id=2", (Response.Listener<HomePageObject>) null, onError).setCacheEntry(stale);
        // Calling the error callback directly, without the queue, runs the fallback on the entry
        // just set. The single false recorded shows it was reported as not delivered, and the call
        // did not throw.
        onError.onErrorResponse(new VolleyError());
        assertEquals(Collections.singletonList(false), errors);
    }

    /** A second server serves once and then goes down: both request kinds hand the cached answer to their listener. */
    @Test
    public void whenTheServerIsDownTheCachedAnswerIsDelivered() throws Exception {
        WeekendApiServer server = new WeekendApiServer(0).start();
        final String activities = server.getBaseUrl() + "v2/activities.json?city_id=2";
        final String districts = server.getBaseUrl() + "v2/districts.json?city_id=2";
        final List<Object> answers = new ArrayList<Object>();
        final List<Boolean> errors = new ArrayList<Boolean>();
        Response.Listener<HomePageObject> home = new Response.Listener<HomePageObject>() {
            @Override
            public void onResponse(HomePageObject response) {
                answers.add(response);
            }
        };
        ObjectArrayRequest.ObjectArrayListener<Destination> list = new ObjectArrayRequest.ObjectArrayListener<Destination>() {
            @Override
            public void onResponse(List<Destination> response) {
                answers.add(response);
            }
        };
        // In round 0 the live server answers and the answers are cached. The server is then
        // stopped, so in round 1 both requests fail and their listeners receive the cached
        // answers.
        for (int round = 0; round < 2; round++) {
            WeekendClient.addToRequestQueue(new ObjectRequest<HomePageObject>(activities, null, home,
                    new ObjectRequest.RequestErrorListener<HomePageObject>() {
                        @Override
                        public void onRequestError(VolleyError error, boolean cacheDelivered) {
                            errors.add(cacheDelivered);
                        }
                    }, HomePageObject.class), "cache-test");
            WeekendClient.addToRequestQueue(new ObjectArrayRequest<Destination>(districts, null, list,
                    new ObjectArrayRequest.RequestErrorListener<Destination>() {
                        @Override
                        public void onRequestError(VolleyError error, boolean cacheDelivered) {
                            errors.add(cacheDelivered);
                        }
                    }, Destination.class), "cache-test");
            // Each round adds one answer per request, so the wait is for 2 answers after round 0
            // and 4 after round 1.
            final int expected = 2 * (round + 1);
            await(() -> answers.size() == expected);
            if (round == 0) {
                server.stop();
            }
        }
        // Only round 1 produced errors, one per request, and both report that the cache was
        // delivered.
        assertEquals(2, errors.size());
        assertTrue(errors.get(0) && errors.get(1));
        // Answers 2 and 3 are the cached ones and may arrive in either order, hence the type check
        // for each; the next assertion shows that one of each kind arrived.
        for (Object cached : answers.subList(2, 4)) {
            if (cached instanceof HomePageObject) {
                assertEquals(7, ((HomePageObject) cached).getActivities().size());
            } else {
                assertEquals(3, ((List<?>) cached).size());
            }
        }
        assertTrue(answers.get(2).getClass() != answers.get(3).getClass());
        // No toast was shown, even though both requests failed.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
