package com.bradalor.weekend.api.object;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.bradalor.weekend.api.RequestHeaderUtils;

import java.util.Map;

/**
 * Volley's StringRequest (the raw response body to its listener) with the app's headers and
 * params. The params go form-encoded in the body, except for GET, where they are appended to the
 * URL as a query string.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {

    private Map<String, String> mParams;

    public StringRequest(int method, String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Volley fixes the URL at construction, so GET params must be encoded into it here. Volley
        // sends a body only for methods such as POST.
        super(method, (method == Method.GET) ? ObjectArrayRequest.encodeParameters(url, params) : url,
                listener, errorListener);
        mParams = params;
    }

    /**
     * A null params map selects GET, otherwise POST with the map as form parameters.
     */
    public StringRequest(String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // An empty but non-null map still selects POST.
        this(params == null ? Method.GET : Method.POST, url, params, listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A null or empty map gives Volley no body to send.
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // These headers replace Volley's default, which is an empty header map.
        return RequestHeaderUtils.getHeaders();
    }
}
