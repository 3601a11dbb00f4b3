/*
 * Produces identifiers. generateUUID returns the string form of a new eaio UUID.
 * generateAndSaveUUID returns the UBT_UUID stored in the DispatcherContext config, or builds a new
 * one when that is absent.
 */
package com.ctrip.ubt.mobile.util;

import android.content.Context;

import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.eaio.uuid.UUID;

public class UUIDUtil {
    private static final String LOG_TAG = "UBTMobileAgent-" + UUIDUtil.class.getSimpleName();

    private UUIDUtil(){}

    public static String generateUUID(){
        UUID id = new UUID();
        return id.toString();
    }

    public static String generateAndSaveUUID(Context context,boolean runInMainProcess) {
        String uuid=DispatcherContext.getInstance().getConfigString(
                "UBT_UUID", "");
        // A null, empty or whitespace-only value counts as missing.
        if (uuid == null || uuid.trim().length() <= 0) {
            try {
                UUID id = new UUID(context);
                uuid = id.toString().replaceAll("-", "").toUpperCase();
            } catch (Throwable e) {
                LogCatUtil.e(LOG_TAG, e.getMessage());
                //fall back to a random UUID
                java.util.UUID randomUUID = java.util.UUID.randomUUID();
                // A standard 36-character random UUID loses its four dashes, giving 32 uppercase
                // hex characters.
                uuid = randomUUID.toString().replaceAll("-", "").toUpperCase();
            } finally {
                //check main process
                if (runInMainProcess) {
                    DispatcherContext.getInstance().updateConfig(
                            "UBT_UUID", uuid);
                }
            }
        }
        return uuid;
    }
}
