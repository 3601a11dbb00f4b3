package com.bradalor.weekend.manager;

import android.os.Environment;

import com.bradalor.weekend.utils.AlbumStorageDirFactory;

import java.io.File;

/**
 * Album directory under the public Pictures directory (API 8 and up).
 */
public class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

    @Override
    public File getAlbumStorageDir(String albumName) {
        // This only builds the path. The directory may not exist yet and is not created here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                albumName);
    }
}
