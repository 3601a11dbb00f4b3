package ctrip.business.login.util.json;

import com.google.gson.Gson;

/**
 * JSON text of an object's fields, and back.
 */
public class JsonUtil {

    /**
     * One Gson shared by all callers; a Gson instance can be used from several threads.
     */
    private static final Gson gson = new Gson();

    public static String toJsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
