package com.bradalor.weekend.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue; WeekendApplication injects it into WeekendClient.
 */
public class RequestFactory {

    private final RequestQueue mRequestQueue;

    public RequestFactory(Context context) {
        // Using the application context keeps the queue from holding on to the activity or service
        // that built the factory.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * Tags the request and queues it; returns the same request.
     */
    public <T> Request<T> addToRequestQueue(Request<T> req, String tag) {
        // The tag lets callers drop all of a screen's pending requests at once with
        // RequestQueue.cancelAll(tag).
        req.setTag(tag);
        return mRequestQueue.add(req);
    }
}
