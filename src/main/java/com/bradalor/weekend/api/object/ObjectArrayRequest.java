/*
 * A Volley JSON request whose response is a JSON array, turned into a list of a given entity
 * class. The constructors can append query parameters to the URL and send a JSON object as the
 * body. They pick GET or POST by whether that body exists, and each one links both listeners back
 * to the request. ObjectArrayListener parses the array into objects on a new thread and posts the
 * list back to the thread that received the array. On failure, the error listener replays any
 * cached array through the same listener, then calls the subclass, and shows a network-error toast
 * only when nothing was replayed.
 */
package com.bradalor.weekend.api.object;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.bradalor.weekend.R;
import com.bradalor.weekend.api.RequestHeaderUtils;
import com.bradalor.weekend.api.help.GsonHelper;
import com.bradalor.weekend.app.WeekendApplication_;
import com.bradalor.weekend.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectArrayRequest<T> extends JsonRequest<JSONArray> {
	private static final String TAG = "HttpHandler";
	
	/** Charset for encoding query parameters. */
    public static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    /**
     * Read by ObjectArrayListener to know which class each array element becomes.
     */
    Class<T> entityClass;
    
    RequestQueue mRequestQueue;

    public ObjectArrayRequest(int method, String url, JSONObject jsonRequest,
            ObjectArrayListener<T> listener, RequestErrorListener<T> errorListener,Class<T> clz) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);
        // Both listeners need the back reference: the success listener reads entityClass, and the
        // error listener reads the cache entry.
        if (listener != null) {
            listener.setRequest(this);
        }
        if (errorListener != null) {
            errorListener.setRequest(this);
        }
        entityClass = clz;
    }
    
    public ObjectArrayRequest(int method, String url, ObjectArrayListener<T> listener, RequestErrorListener<T> errorListener,Class<T> clz) {
    	this(method,url,null,listener,errorListener,clz);
    }
    
    public ObjectArrayRequest(String url, JSONObject jsonRequest, ObjectArrayListener<T> listener,
            RequestErrorListener<T> errorListener,Class<T> clz) {
    	this(jsonRequest == null ? Method.GET : Method.POST, url, jsonRequest,
                listener, errorListener,clz);
    }
    
    public ObjectArrayRequest(String url, Map<String, String> params, JSONObject jsonRequest, ObjectArrayListener<T> listener,
            RequestErrorListener<T> errorListener,Class<T> clz) {
    	// The query string is built before delegating, so a GET with params still has no body. For
    	// example, url "/e" with {q=a b} becomes "/e?q=a+b&".
    	this(jsonRequest == null ? Method.GET : Method.POST, encodeParameters(url, params), jsonRequest,
                listener, errorListener,clz);
    }
    
    public ObjectArrayRequest(int method, String url, Map<String, String> params, JSONObject jsonRequest, ObjectArrayListener<T> listener,
            RequestErrorListener<T> errorListener,Class<T> clz) {
    	this(method, encodeParameters(url, params), jsonRequest,
                listener, errorListener,clz);
    }
    
    
    /**
     * Appends "?" and then each key=value pair, URL-encoded as UTF-8 and followed by '&', in the
     * map's iteration order. Null params return baseurl unchanged, and an empty map adds only "?".
     * If encoding fails partway, the partly built string is returned.
     */
    public static String encodeParameters(String baseurl,Map<String, String> params) {
		StringBuilder encodedParams = new StringBuilder();
		encodedParams.append(baseurl);
		String result;
		if(params!=null){
			encodedParams.append("?");
			try {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					encodedParams.append(URLEncoder.encode(entry.getKey(), DEFAULT_PARAMS_ENCODING));
					encodedParams.append('=');
					encodedParams.append(URLEncoder.encode(entry.getValue(), DEFAULT_PARAMS_ENCODING));
					encodedParams.append('&');
				}
				result = encodedParams.toString();
			} catch (UnsupportedEncodingException uee) {
				result = encodedParams.toString();
			}
		}else{
			result = encodedParams.toString();
		}

		return result;
	}

    @Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
    	Response parsedResponse;
		try {
			// Decoded with the header charset, then parsed as a JSONArray. A body that is an
			// object rather than an array yields a ParseError, which reaches the error listener.
			String jsonString = new String(response.data,HttpHeaderParser.parseCharset(response.headers));
			parsedResponse = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			LogUtils.w(TAG,"parseNetworkResponse UnsupportedEncodingException");
			parsedResponse = Response.error(new ParseError(e));
		} catch (JSONException je){
			LogUtils.w(TAG,"parseNetworkResponse JSONException");
			parsedResponse = Response.error(new ParseError(je));
		}
		return parsedResponse;
	}

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestHeaderUtils.getHeaders();
    }

    public static abstract class ObjectArrayListener<T> implements Response.Listener<JSONArray> {
        ObjectArrayRequest<T> mRequest;

        public void setRequest(ObjectArrayRequest<T> request) {
            mRequest = request;
        }

        @Override
        public void onResponse(final JSONArray response) {
        	// Captures the looper of the thread Volley delivers on, so the list comes back on that
        	// same thread.
        	final Handler handler = new Handler(Looper.myLooper());
    		new Thread(new Runnable() { 
    			@Override
    			public void run() { 
    				// Runs on the new thread so that Gson parsing does not block the delivering
    				// thread. It relies on mRequest, which the constructor sets.
    				final List<T> result = GsonHelper.jsonArrayToTypeList(response,mRequest.entityClass);
    				handler.post(new Runnable() { 
    					@Override
    					public void run() {
    						// Qualified so it calls the abstract List overload rather than this
    						// JSONArray one.
    						ObjectArrayListener.this.onResponse(result);
    					}
    				});
    			}
    		}).start();
        }
        
        public abstract void onResponse(List<T> response);
    }

    public static abstract class RequestErrorListener<T> implements Response.ErrorListener {
        ObjectArrayRequest<T> mRequest;

        public void setRequest(ObjectArrayRequest<T> request) {
            mRequest = request;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            boolean cacheDelivered = false;

            // Unlike the other two request classes, any method, not only GET, may fall back to the
            // cache here.
            if (mRequest != null) {
                Cache.Entry cache = mRequest.getCacheEntry();
                if (cache != null) {
                    try {
                        String data = new String(cache.data, "UTF-8");
                        // Goes through the same success listener, so the cached array is also
                        // parsed on a background thread. Its list arrives only after
                        // onRequestError below has already returned.
                        mRequest.deliverResponse(new JSONArray(data));
                        cacheDelivered = true;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            
            onRequestError(error, cacheDelivered);

            if (!cacheDelivered) {
	            Toast.makeText(WeekendApplication_.getInstance(), R.string.network_error, Toast.LENGTH_LONG).show(); 
            }
        }
        
        public abstract void onRequestError(VolleyError error, boolean cacheDelivered);
    }
    
    public Class<T> getEntityClass(){
    	return entityClass;
    }

	public Request<?> setRequestQueue(RequestQueue requestQueue) {
		// Volley calls this when the request is added to a queue. The queue is kept here before
		// the superclass stores it as well.
		mRequestQueue = requestQueue;
		return super.setRequestQueue(requestQueue);
	}
    
}
