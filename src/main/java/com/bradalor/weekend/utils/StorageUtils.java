package com.bradalor.weekend.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's image cache directory: "images" under the external cache dir when external storage
 * is mounted, otherwise under the internal cache dir.
 */
public class StorageUtils {

    public static File getDefaultCacheDir(Context context) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null even when storage is mounted; the check below
            // covers both cases.
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, "images");
        if (!dir.exists()) {
            // A failed mkdirs is not reported; the returned File may not exist.
            dir.mkdirs();
        }
        return dir;
    }
}
