package com.bradalor.weekend.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap to file as a JPEG, creating the parent directory; recycles the bitmap
     * afterwards when asked. Returns whether the file was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, boolean recycle) {
        boolean saved = false;
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is not checked. If the directory cannot be made, FileOutputStream
            // throws and false is returned.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100. compress returns false when the bitmap cannot be encoded.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            saved = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // Runs after the stream is closed and whether or not saving worked, so the caller must not
        // draw the bitmap again when recycle is true.
        if (recycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return saved;
    }
}
