package ctrip.business.base.utils;

import ctrip.business.login.config.CTLoginConfig;

public class BusinessStringUtil {

    /**
     * The device's request UUID that sign-in requests carry (see CTLoginConfig.getRequestUUID).
     */
    public static String getRequestUUID() {
        // Only delegates; the value comes from CTLoginConfig as it is.
        return CTLoginConfig.getRequestUUID();
    }
}
