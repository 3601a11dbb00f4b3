/*
 * Resolves the app's cache locations and reads, writes and deletes small text files in one of
 * them. A lazily created single instance keeps the context and, from its constructor on, the text
 * cache path under the package's data directory; save, read and delete all form file paths by
 * appending a name to that path. Media files instead live in the directory the image loader's
 * storage utility returns, and audio recordings get timestamped names in a separate per-app bitmap
 * directory.
 */
package com.bradalor.weekend.manager;

import android.content.Context;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CacheManager {
	public final static String DEFAULT_VIDEO_SUFFIX = ".mp4";

	public final static String DEFAULT_AUDIO_SUFFIX = ".m4a";

	public final static String DEFUALT_BITMAP_SUFFIX = ".jpg";

	private static final String INDIVIDUAL_DIR_NAME = "weekend";

	private static final String AUDIO_FILE_PREFIX = "AUDIO_";

	private File mCacheDir;

	private String mCachePath;

	private Context mContext;

	private static FileNameGenerator fileNameGenerator;

	private static CacheManager sInstance;

	/**
	 * Creates the instance on the first call only; the context passed then is kept for every later
	 * caller, and contexts passed later are ignored.
	 */
	public static CacheManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CacheManager(context);
		}
		return sInstance;
	}

	private CacheManager(Context context) {
		this.mContext = context;
		// Run here so mCachePath is set before deleteTextualCache and getTextualCache, which use
		// it without recomputing it.
		getTextualCacheDir();
	}

	/**
	 * Asks the storage utility again on each call, so the lookups below follow whatever directory
	 * it returns at that moment.
	 */
	public File getMediaCacheDir() {
		return StorageUtils.getCacheDirectory(mContext);
	}

	public static FileNameGenerator getDefaultFileNameGenerator() {
		if (fileNameGenerator == null) {
			fileNameGenerator = new Md5FileNameGenerator();
		}
		return fileNameGenerator;
	}

	public boolean isMediaFileExist(String fileName) {
		File f = new File(getMediaCacheDir(), fileName);
		return f.exists();
	}

	public File getMediaFile(String fileName) {
		return new File(getMediaCacheDir(), fileName);
	}

	/**
	 * Returns the app's private "weekend" directory under bitmap/, creating it
	 * if it does not exist yet.
	 */
	public File getIndividualCacheDirectory() {
		String root = "/data"
				+ Environment.getDataDirectory().getAbsolutePath() + "/"
				+ mContext.getPackageName() + "/bitmap/";
		final String Dir = root + INDIVIDUAL_DIR_NAME;
		File f = new File(Dir);
		if (!f.exists())
			f.mkdirs();
		return f;
	}

	public String createAudiaoFileName() {
		// Resolution is one second, so two calls within the same second produce the same path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// Concatenating the File uses its path string, and the call also creates the directory if
		// it is missing.
		String audioFileName = getIndividualCacheDirectory() + File.separator
				+ AUDIO_FILE_PREFIX + timeStamp + DEFAULT_AUDIO_SUFFIX;
		return audioFileName;
	}

	/**
	 * Recomputes and stores mCachePath and mCacheDir on every call; the result of mkdirs is not
	 * checked.
	 */
	public File getTextualCacheDir() {
		String root = "/data"
				+ Environment.getDataDirectory().getAbsolutePath() + "/"
				+ mContext.getPackageName() + "/cache/";
		mCachePath = root + "youji_cached/";
		try {
			mCacheDir = new File(mCachePath);
			if (!mCacheDir.exists())
				mCacheDir.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCacheDir;
	}

	public void saveTextualCache(String fileName, String content)
			throws IOException {
		getTextualCacheDir();
		// mCachePath already ends with a slash, so fileName is appended as a plain name.
		String absPath = mCachePath + fileName;
		FileOutputStream fs = null;
		try {
			fs = new FileOutputStream(absPath);
			// Bytes use the platform default charset, and an existing file is overwritten rather
			// than appended to.
			fs.write(content.getBytes());
		} finally {
			if (fs != null) {
				try {
					// Close failures are swallowed, so only open or write errors reach the caller
					// as IOException.
					fs.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public void deleteTextualCache(String fileName) {
		String absPath = mCachePath + fileName;
		File file = new File(absPath);
		file.delete();
	}

	public String getTextualCache(String fileName) {
		StringBuffer sb = new StringBuffer();
		String absPath = mCachePath + fileName;
		BufferedReader br = null;
		try {
			File file = new File(absPath);
			// A missing file yields an empty string, the same result as an empty file.
			if (!file.exists())
				return sb.toString();
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				// readLine strips line terminators and none are added back, so cached text "a\nb"
				// is returned as "ab".
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
		}
		return sb == null ? null : sb.toString();
	}

}
