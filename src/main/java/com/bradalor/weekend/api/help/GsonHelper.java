/*
 * Builds one shared Gson on first use and uses it to turn JSON text, or each object of a
 * JSONArray, into instances of a given class. The request classes call it to parse network
 * responses and cached data.
 */
package com.bradalor.weekend.api.help;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class GsonHelper {
	private static Gson gson;
	
	public static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public static final SimpleDateFormat sDayFormat = new SimpleDateFormat("dd", Locale.US);
	public static final SimpleDateFormat sMonthFormat = new SimpleDateFormat("MMMM", Locale.US);
	
	public static Gson getGsonInstance(){
		if(gson == null){
			gson = new GsonBuilder()
					  .excludeFieldsWithoutExposeAnnotation()
					  .enableComplexMapKeySerialization()
					  .setDateFormat("yyyy-MM-dd")
					  .create();
		}
		return gson;
	}
	
	public static <T> T jsonToType(String response,Class<T> clz) throws JsonSyntaxException{
		return getGsonInstance().fromJson(response, clz);
	}
	
	
	public static <T> List<T> jsonArrayToTypeList(JSONArray response,Class<T> clz) throws JsonSyntaxException{
		List<T> items = new ArrayList<T>();
		if (response != null) {
			for (int i = 0; i < response.length(); i++) {
				try {
					// An element that is not a JSON object is logged and skipped, so the list can
					// be shorter than the array. A null array gives an empty list.
					items.add(GsonHelper.jsonToType(response.getJSONObject(i).toString(),clz));
				} catch (JSONException e) {
					e.printStackTrace();
				} 	
			}
		}
		return items;
	}
	
}
