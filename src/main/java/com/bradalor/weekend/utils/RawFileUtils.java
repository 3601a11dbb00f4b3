/*
 * Reads a raw resource or an asset file completely into a UTF-8 string. Both readers share the
 * same logic: they size a buffer from available(), fill it with one read and decode it. On any
 * exception they print the stack trace and return null.
 */
package com.bradalor.weekend.utils;

import android.content.Context;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 读取raw和assets文件的工具类
 */
public class RawFileUtils {


    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private RawFileUtils() {

    }

    /**
     * 读取raw文件里面的文件
     *
     * @param context Context
     * @param id      raw文件的id
     * @return 返回文件的内容 出错返回null
     */
    public static String readFileFromRaw(Context context, int id) {
        String content = null;
        // A null context or a negative id returns null without opening anything.
        if (context == null || id < 0) {
            return content;
        }
        try (InputStream inputStream = context.getResources().openRawResource(id)) {
            // The buffer length is whatever available() reports when the stream is opened; an
            // empty resource gives an empty string.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            content = EncodingUtils.getString(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }


    public static String readFileFromAsset(Context context, String assetFile) {
        String content = null;
        // A null context or an empty asset name returns null without opening anything.
        if (context == null || StringUtils.isEmpty(assetFile)) {
            return content;
        }
        try (InputStream inputStream = context.getAssets().open(assetFile)) {
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);
            content = EncodingUtils.getString(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }


}
