package ctrip.business.login.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the sign-in SDK keeps across launches, in its own SharedPreferences file: the client ID,
 * the encoded user model of the signed-in member and the last sign-in input.
 */
public class CTLoginSharePrefs {

    /**
     * The file name and the keys below are what is already saved on devices. Renaming any of them
     * loses the stored values.
     */
    private static final String PREFS_NAME = "CTLoginSharePrefs";
    private static final String KEY_CLIENT_ID = "CLIENT_ID";
    private static final String KEY_USER_MODEL_CACHE = "USER_MODEL_CACHE";
    private static final String KEY_USER_INPUT_NAME = "USER_INPUT_NAME";
    private static final String KEY_USER_INPUT_PWD = "USER_INPUT_PWD";

    private final SharedPreferences prefs;

    private CTLoginSharePrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CTLoginSharePrefs getInstance(Context context) {
        // A new wrapper is made on every call, but all of them read and write the same named file.
        return new CTLoginSharePrefs(context);
    }

    /**
     * "" when none was saved.
     */
    public String getClientID() {
        return prefs.getString(KEY_CLIENT_ID, "");
    }

    public void setClientID(String clientID) {
        // apply() updates memory at once and writes the file in the background.
        prefs.edit().putString(KEY_CLIENT_ID, clientID).apply();
    }

    /**
     * "" when no member is remembered.
     */
    public String getUserModelCache() {
        return prefs.getString(KEY_USER_MODEL_CACHE, "");
    }

    public void setUserModelCache(String userModelCache) {
        prefs.edit().putString(KEY_USER_MODEL_CACHE, userModelCache).apply();
    }

    public void setUserInput(String userName, String password) {
        // Name and password go in one edit, so they are committed together.
        prefs.edit().putString(KEY_USER_INPUT_NAME, userName).putString(KEY_USER_INPUT_PWD, password).apply();
    }
}
