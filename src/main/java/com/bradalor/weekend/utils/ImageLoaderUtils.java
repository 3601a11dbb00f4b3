/*
 * Each displayPic call builds a fresh DisplayImageOptions in getOptions and passes it, with the
 * url and view, to the Universal Image Loader singleton, which must be initialised before any call
 * here. The three overloads differ only in whether a placeholder or a loading listener is passed
 * on.
 */
package com.bradalor.weekend.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows pictures through Universal Image Loader. The two booleans are memory and disk caching; a
 * null displayer keeps the loader's plain one.
 */
public class ImageLoaderUtils {

    /**
     * One instance is shared; Md5FileNameGenerator names cached files by the MD5 hash of the url,
     * so giving this to the loader's configuration keeps disk cache names consistent.
     */
    private static final FileNameGenerator sFileNameGenerator = new Md5FileNameGenerator();

    public static FileNameGenerator getDefaultFileNameGenerator() {
        return sFileNameGenerator;
    }

    public static void displayPic(String url, ImageView imageView, boolean cacheInMemory,
            boolean cacheOnDisk, BitmapDisplayer displayer) {
        // Passes placeholder 0, which getOptions treats as no placeholder.
        ImageLoader.getInstance().displayImage(url, imageView,
                getOptions(cacheInMemory, cacheOnDisk, 0, displayer));
    }

    /**
     * placeholderRes shows while loading, for an empty url and when loading fails.
     */
    public static void displayPic(String url, ImageView imageView, boolean cacheInMemory,
            boolean cacheOnDisk, int placeholderRes, BitmapDisplayer displayer) {
        ImageLoader.getInstance().displayImage(url, imageView,
                getOptions(cacheInMemory, cacheOnDisk, placeholderRes, displayer));
    }

    public static void displayPic(String url, ImageView imageView, boolean cacheInMemory,
            boolean cacheOnDisk, BitmapDisplayer displayer, ImageLoadingListener listener) {
        // The listener gets the loader's start, completion, failure and cancel callbacks for this
        // request; no placeholder is set.
        ImageLoader.getInstance().displayImage(url, imageView,
                getOptions(cacheInMemory, cacheOnDisk, 0, displayer), listener);
    }

    private static DisplayImageOptions getOptions(boolean cacheInMemory, boolean cacheOnDisk,
            int placeholderRes, BitmapDisplayer displayer) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory).cacheOnDisk(cacheOnDisk);
        // 0 is never a valid resource id, so it marks "no placeholder" and leaves the builder's
        // defaults.
        if (placeholderRes != 0) {
            builder.showImageOnLoading(placeholderRes).showImageForEmptyUri(placeholderRes)
                    .showImageOnFail(placeholderRes);
        }
        // Leaving the displayer unset keeps the builder's default displayer.
        if (displayer != null) {
            builder.displayer(displayer);
        }
        return builder.build();
    }
}
