package com.bradalor.weekend.api.object;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bradalor.weekend.api.RequestHeaderUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Request handing the raw response body to its listener. The params go form-encoded in the body,
 * except for GET, where they are appended to the URL as a query string.
 */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> mListener;

    private Map<String, String> mParams;

    public StringRequest(int method, String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, (method == Method.GET) ? ObjectArrayRequest.encodeParameters(url, params) : url,
                errorListener);
        mParams = params;
        mListener = listener;
    }

    /**
     * A null params map selects GET, otherwise POST with the map as form parameters.
     */
    public StringRequest(String url, Map<String, String> params,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(params == null ? Method.GET : Method.POST, url, params, listener, errorListener);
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
}
