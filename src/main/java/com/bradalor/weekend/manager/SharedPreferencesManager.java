/*
 * Stores notification JSON in the app's default shared preferences under a fixed prefix plus the
 * id. init must run before any other method, since it creates the preferences and the one shared
 * editor.
 */
package com.bradalor.weekend.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public enum SharedPreferencesManager {
	INSTANCE;

	private Context mContext;
	private SharedPreferences sharedPreference;
	private SharedPreferences.Editor editor;

	private static final String KEY_NOTIFICATION_ID = "KEY_NOTIFICATION_ID";

	public void init(Context context) {
		mContext = context;
		sharedPreference = PreferenceManager.getDefaultSharedPreferences(mContext);
		editor = sharedPreference.edit();
	}

	public static SharedPreferencesManager getInstance() {
		return INSTANCE;
	}

	public void addNotification(long id, String json) {
		// Id 42 gives key KEY_NOTIFICATION_ID42; adding the same id again replaces the earlier
		// JSON.
		editor.putString(KEY_NOTIFICATION_ID + id, json);
		editor.apply();
	}

	public String getNotification(long id) {
		return sharedPreference.getString(KEY_NOTIFICATION_ID + id, null);
	}

	public void clearAllCache() {
		// Clears every key in the default preferences, not just notifications, and commits
		// synchronously.
		editor.clear();
		editor.commit();
	}
}
