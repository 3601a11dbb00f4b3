/*
 * Writes request and response beans as JSON for debugging. convert wraps a bean with a timestamp
 * under its simple class name, and toJsonObject walks the bean's fields by reflection.
 * debugSession returns the JSON as strings, while serialize and dump write it to a file on
 * external storage and to CommLogUtil. The public methods are static synchronized, so dumps never
 * interleave in the log file.
 */
package ctrip.business.handle;

import android.os.Environment;

import ctrip.business.BusinessResponseEntity;
import ctrip.business.CtripBusinessBean;
import ctrip.business.comm.CommLogUtil;
import ctrip.foundation.util.DateUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 序列化对象到文件中
 *
 */
public class ObjectSerializer {

    private static final String object_serializer_log_tag = "object_serializer_log_tag";

    /**
     * 序列化请求对象,响应对象
     *
     * @param request        请求对象
     * @param responseEntity 响应对象
     */
    public static synchronized List<String> debugSession(CtripBusinessBean request, BusinessResponseEntity responseEntity) throws JSONException, IllegalAccessException {

        // Entries come in a fixed order: the request, then the response if there is one, then the
        // combined object, so the list holds two or three strings.
        List<String> logs = new ArrayList<>();

        // convert returns a JSONObject for any non-null bean; a null request yields the string
        // "NULL", logged as is.
        Object requestJSON = convert(request);

        JSONObject all = new JSONObject();

        logs.add(requestJSON.toString());
        if (request != null) {
            all.put("request", requestJSON);
        } else {
            all.put("request", "NULL");
        }
        // A missing entity or response bean adds no separate log entry and puts "NULL" in the
        // combined object.
        if (responseEntity != null && responseEntity.getResponseBean() != null) {
            // The cast holds because convert returns a String only for null.
            JSONObject reponseJSON = (JSONObject) convert(responseEntity.getResponseBean());
            logs.add(reponseJSON.toString());
            all.put("response", reponseJSON);
        } else {
            all.put("response", "NULL");
        }

        logs.add(all.toString());

        return logs;
    }

    /**
     * Does nothing in product builds or for the one excluded service code. The request is read
     * before the check and the response bean after it, so null arguments throw; both dumps share
     * one timestamp so they can be matched.
     */
    public synchronized static void serialize(CtripBusinessBean request, BusinessResponseEntity response) {
        if (!CommLogUtil.isProduct() && !"95000201".equals(request.getRealServiceCode())) {
            String currTime = DateUtil.getCurrentTime();
            dump("\n--请求报文--[" + request.getRealServiceCode() + "]:" + currTime + "--请求报文--", request);
            dump("\n--返回报文--[" + request.getRealServiceCode() + "]:" + currTime + "--返回报文----", response.getResponseBean());
        }

    }

    public synchronized static void dump(String title, Object obj) {

        try {
            String logString = convert(obj).toString();
            // replaceAll treats its pattern as a regex, so only CRLF pairs are removed and lone
            // newlines stay.
            logString = logString.replaceAll("\r\n", "");

            String txt = title + "\n" + logString;

            writeToFile(txt, true);
            CommLogUtil.d(object_serializer_log_tag, txt);
        } catch (Exception e) {
            e.printStackTrace();
            CommLogUtil.e(object_serializer_log_tag, "dump error");
        }

    }

    /**
     * Writes only while external storage is mounted. A log larger than 2 * 1024 * 1024 = 2,097,152
     * bytes is deleted first, so the file starts over, and the folder is created when needed.
     */
    private static void writeToFile(String content, boolean append) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath();
            String FolderPath = path + "/dataLogTrunk/";
            String txtPath = FolderPath + "log.txt";
            File txt = new File(txtPath);
            if (txt.length() > 1024 * 1024 * 2) {
                txt.delete();
            }
            if (!txt.exists()) {
                try {
                    File file = new File(txt.getParentFile().getPath());
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    txt.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BufferedWriter out = null;
            try {
                out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(txt, append)));
                // A blank line separates entries in the appended file.
                content += "\n\n";
                out.write(content);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * For example, a bean of class Foo becomes {"aLogTime": time, "Foo": {...its fields}}.
     */
    private static synchronized Object convert(Object obj) throws JSONException, IllegalAccessException {
        if (obj == null) return "NULL";
        JSONObject result = new JSONObject();
        Class<?> type = obj.getClass();
        result.put("aLogTime", DateUtil.getCurrentTime());

        result.put(type.getSimpleName(), toJsonObject(obj));

        return result;
    }

    /**
     * Numbers, booleans, chars, text and enums become strings, and collections become arrays.
     * Every other object, including maps and arrays, goes through the fields its own class
     * declares, static ones included; inherited fields are not walked.
     */
    private static synchronized Object toJsonObject(Object obj) throws IllegalAccessException, JSONException {
        if (obj == null)
            return "NULL";

        Class<?> type = obj.getClass();
        if (obj instanceof Number ||
                obj instanceof Boolean ||
                obj instanceof Character ||
                obj instanceof CharSequence ||
                obj instanceof Enum) {
            return String.valueOf(obj);
        } else if (obj instanceof Collection) {
            Collection<?> collection = (Collection<?>) (obj);
            JSONArray list = new JSONArray();
            for (Object item : collection) {
                list.put(toJsonObject(item));
            }
            return list;
        } else {
            Field[] fields = type.getDeclaredFields();
            JSONObject innerJson = new JSONObject();
            {
                for (Field field : fields) {
                    // Needed to read private fields, otherwise field.get throws
                    // IllegalAccessException.
                    field.setAccessible(true);
                    innerJson.put(field.getName(), toJsonObject(field.get(obj)));
                }
            }
            return innerJson;
        }
    }

}
