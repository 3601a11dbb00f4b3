/*
 * Resolves a single photo album directory on external storage and creates it on demand. It also
 * names JPEG files inside that directory, writes bitmaps there and asks the media scanner to index
 * them. getAlbumDir() is called afresh by every file helper, so storage state and directory
 * creation are checked on each call, and failures are reported to analytics. addPicToAlbum(Bitmap)
 * chains createImageFile(), the JPEG write and galleryAddPic(). Callers share one instance
 * obtained through getInstance().
 */
package com.bradalor.weekend.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.bradalor.weekend.R;
import com.bradalor.weekend.manager.FroyoAlbumDirFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlbumManager {
    private static  final  String JPEG_FILE_PREFIX = "IMG_";
    private static  final  String JPEG_FILE_SUFFIX = ".jpg";

    /**
     * Set once in the constructor. It decides the directory path for a given album name.
     */
    private AlbumStorageDirFactory mAlbumStorageDirFactory = null;
    private Context mContext;
    private static AlbumManager sInstance;
    private AlbumManager(Context context){
        mContext = context;
        mAlbumStorageDirFactory = new FroyoAlbumDirFactory();
    }

    /**
     * Only the Context passed on the first call is kept. Contexts passed later are ignored,
     * because the existing instance is returned.
     */
    public static AlbumManager getInstance(Context context){
        if(sInstance == null){
            sInstance = new AlbumManager(context);
        }
        return sInstance;
    }

    /**
     * The album name comes from a string resource, so it follows the app's resources.
     */
    public String getAlbumName() {
        return mContext.getString(R.string.album_name);
    }

    public File getAlbumDir(){
        File storageDir = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = mAlbumStorageDirFactory.getAlbumStorageDir(getAlbumName());
            if (storageDir != null) {
                // mkdirs() also returns false when the directory already exists, so the exists()
                // check is what separates a real failure from an album that is already there.
                if (! storageDir.mkdirs()) {
                    if (! storageDir.exists()){
                        LogUtils.d("AlbumManager", "failed to create directory");
                        Map<String,String> info = new HashMap<>();
                        info.put("msg", "failed to create directory");
                        MobclickAgent.onEvent(mContext, "create_album_failed", info);
                        return null;
                    }
                }
            }

        } else {
            // Only logged and reported here; storageDir stays null and is returned below.
            LogUtils.v("AlbumManager", "External storage is not mounted READ/WRITE.");
            Map<String,String> info = new HashMap<>();
            info.put("msg", "External storage is not mounted READ/WRITE.");
            MobclickAgent.onEvent(mContext, "create_album_failed", info);

        }
        // Null when storage is not mounted, when the factory yields no directory, or when creation
        // failed; createImageFile() then throws, the other callers get a file under a null parent,
        // meaning a path relative to the working directory.
        return storageDir;
    }

    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File albumF = getAlbumDir();
        if (albumF == null) {
            throw new IOException("album directory unavailable");
        }
        return File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
    }

    /**
     * The name is fixed and not made unique: "cover" maps to "cover.jpg" in the album. An existing
     * file with that name is returned as is and is overwritten by addPicToAlbum(bmp, file).
     */
    public File createImageFile(String fileName) throws IOException{
        // Create an image file name
        File albumF = getAlbumDir();
        return new File(albumF, fileName + JPEG_FILE_SUFFIX);
    }

    /**
     * Builds the same path as createImageFile(String), so it tells whether that call would point
     * at an existing file.
     */
    public boolean imageFileExist(String fileName) throws IOException{
        File albumF = getAlbumDir();
        File imageF = new File(albumF, fileName + JPEG_FILE_SUFFIX);
        return imageF.exists();
    }

    /**
     * Broadcasts a scan request for the file's URI so that the system gallery lists the new image.
     */
    public void galleryAddPic(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        mContext.sendBroadcast(mediaScanIntent);
    }

    /**
     * Any IOException, for example an unavailable album directory, is swallowed and yields false.
     */
    public boolean addPicToAlbum(Bitmap bmp) {
        boolean result = false;
        try {
            result = addPicToAlbum(bmp, createImageFile());
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Writes JPEG at quality 85, then recycles the caller's bitmap, so the bitmap cannot be drawn
     * after this call. Any exception yields false. The stream is closed in finally on both paths.
     */
    public boolean addPicToAlbum(Bitmap bmp, File file) {

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            fOut.flush();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }

            // Add the image to the system gallery
            galleryAddPic(file);
            return true;
        } catch (Exception e){
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

}
