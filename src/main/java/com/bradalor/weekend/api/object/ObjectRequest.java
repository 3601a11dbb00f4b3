/*
 * A Volley request that parses a JSON object response straight into a given entity class with
 * Gson, on the thread where Volley parses responses. When parameters are given, the request
 * becomes a POST and they are sent form-encoded as UTF-8 rather than as JSON, with headers from
 * RequestHeaderUtils. If a GET fails, its error listener tries the cached body and delivers it if
 * it still parses. It then calls the subclass, and shows a network-error toast only when nothing
 * was delivered.
 */
package com.bradalor.weekend.api.object;

import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.RequestHeaderUtils;
import com.bradalor.weekend.api.help.GsonHelper;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.utils.LogUtils;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class ObjectRequest<T> extends JsonRequest<T>{

	private static final String TAG = "HttpHandler";
	
    Class<T> entityClass;
	Map<String, String> params;

	public ObjectRequest(int method, String url, Map<String, String> params,
			Response.Listener<T> listener, RequestErrorListener<T> errorListener, Class<T> clz) {
		// The string passed here becomes the superclass body, but getBody below overrides it with
		// the form encoding, and getBodyContentType replaces the JSON content type.
		super(method,url,(params == null) ? null : params.toString(),listener, errorListener);
    	if (errorListener != null) {
            errorListener.setRequest(this);
        }
		this.params = params;
		entityClass = clz;
	}

    public ObjectRequest(String url, Map<String, String> params, Response.Listener<T> listener, RequestErrorListener<T> errorListener, Class<T> clz) {
    	// Params present means POST; null means a GET without a body.
    	this(params == null ? Method.GET : Method.POST,url, params, listener, errorListener, clz);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response parsedResponse;
		try {
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// Gson maps only @Expose fields. Malformed JSON is logged and returned as a
			// ParseError, so the error listener runs.
			parsedResponse = Response.success(GsonHelper.jsonToType(jsonString, entityClass),HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			LogUtils.w(TAG, "parseNetworkResponse UnsupportedEncodingException");
			parsedResponse = Response.error(new ParseError(e));
		} catch (JsonSyntaxException je) {
			LogUtils.w(TAG, "parseNetworkResponse JsonSyntaxException");
			parsedResponse = Response.error(new ParseError(je));
		}
		return parsedResponse;
	}
	
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
    }
	
    public byte[] getBody() {
        try {
            Map<String, String> params = getParams();
            // A null or empty map gives a null body, so nothing is sent.
            if (params != null && params.size() > 0) {
                return encodeParameters(params, getParamsEncoding());
            }
        } catch (AuthFailureError e) {
            e.printStackTrace();
        } 
        return null;
    }
    
    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    protected byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        // Each pair becomes key=value, with both parts URL-encoded and followed by '&'. For
        // example, {city=New York} becomes "city=New+York&". An unsupported encoding is rethrown
        // as an unchecked exception.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
    
	/** Charset for form parameters. */
    protected String getParamsEncoding() {
        return "UTF-8";
    }
    
    /** Content type for request. */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }
	
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestHeaderUtils.getHeaders();
    }
    
	
	public static abstract class RequestErrorListener<T> implements Response.ErrorListener {
        ObjectRequest<T> mRequest;

        public void setRequest(ObjectRequest<T> request) {
            mRequest = request;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            boolean cacheDelivered = false;

            // Only GET requests replay the cache; other methods go straight to onRequestError with
            // the flag false.
            if (mRequest != null && mRequest.getMethod() == Method.GET) {
                Cache.Entry cache = mRequest.getCacheEntry();
                if (cache != null) {
                    try {
                        String data = new String(cache.data, "UTF-8");
                        // Stale cached data that no longer parses leaves cacheDelivered false.
                        mRequest.deliverResponse(GsonHelper.jsonToType(data,mRequest.entityClass));
                        cacheDelivered = true;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            // Called whether or not cache was delivered; the flag lets the subclass tell the two
            // cases apart.
            onRequestError(error, cacheDelivered);

            if (!cacheDelivered) {
	            Toast.makeText(WeekendApplication_.getInstance(), R.string.network_error, Toast.LENGTH_LONG).show(); 
            }
        }
        
        public abstract void onRequestError(VolleyError error, boolean cacheDelivered);
    }
	
    /**
     * Gives callers the class this request parses into, the same one the error listener uses for
     * cached data.
     */
    public Class<T> getEntityClass(){
    	return entityClass;
    }
}
