/*
 * Abstract strategy that maps an album name to a storage directory; AlbumManager depends on it.
 */
package com.bradalor.weekend.utils;

import java.io.File;

public abstract class AlbumStorageDirFactory {
    public abstract File getAlbumStorageDir(String albumName);
}
