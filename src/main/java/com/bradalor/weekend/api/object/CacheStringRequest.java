/*
 * A Volley request that returns the raw response body as a String and, when a GET fails, can hand
 * the listener the cached body instead. The constructor gives the error listener a back reference
 * to its request. On failure that listener decodes the request's cache entry and delivers it
 * through the normal success path. It then reports the error and whether cache was used. Headers
 * for every request come from RequestHeaderUtils.
 */
package com.bradalor.weekend.api.object;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.RequestHeaderUtils;
import com.bradalor.weekend.app.WeekendApplication_;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class CacheStringRequest extends Request<String> {
    private final Response.Listener<String> mListener;

    private Map<String, String> mParams;

    public CacheStringRequest(int method, String url,
            Map<String, String> params, Response.Listener<String> listener,
            RequestErrorListener errorListener) {
        super(method, url, errorListener);
        // Linking the error listener here is what lets it reach the cache entry; without this link
        // the cache fallback is skipped.
        if (errorListener != null) {
            errorListener.setRequest(this);
        }
        this.mParams = params;
        mListener = listener;
    }

    public CacheStringRequest(String url, Map<String, String> params,
            Response.Listener<String> listener, RequestErrorListener errorListener) {
        // Passing params switches to POST, and Volley's default body form-encodes what getParams
        // returns. Null params means a GET with no body.
        this(params == null ? Method.GET : Method.POST, url, params, listener,
                errorListener);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the response headers. If Java does not support
            // that charset, the platform default is used instead.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestHeaderUtils.getHeaders();
    }

    public static abstract class RequestErrorListener implements
            Response.ErrorListener {
        CacheStringRequest mRequest;

        public void setRequest(CacheStringRequest request) {
            mRequest = request;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            boolean cacheDelivered = false;

            // Only GET requests fall back to cache; for any other method a failure always ends in
            // the toast.
            if (mRequest != null && mRequest.getMethod() == Method.GET) {
                Cache.Entry cache = mRequest.getCacheEntry();
                if (cache != null) {
                    try {
                        // Cached bytes are read as UTF-8, whatever charset the original response
                        // used.
                        String data = new String(cache.data, "UTF-8");
                        mRequest.deliverResponse(data);
                        cacheDelivered = true;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Subclasses run before the toast and learn whether they already received cached data,
            // so they can tell a plain failure from a cache fallback.
            onRequestError(error, cacheDelivered);

            if (!cacheDelivered) {
                Toast.makeText(WeekendApplication_.getInstance(),
                        R.string.network_error, Toast.LENGTH_LONG).show();
            }
        }

        public abstract void onRequestError(VolleyError error,
                boolean cacheDelivered);
    }
}
