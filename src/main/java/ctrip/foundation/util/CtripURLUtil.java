package ctrip.foundation.util;

import android.net.Uri;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * @desc used to deal with url: converting url string to key-value style.
 * @note since there already is Uri class to deal with simple needs,
 * the only reason to use this is to set Fragment part to Hashmap
 */

public class CtripURLUtil {
    /**
     * Never returns null; duplicate names keep one entry and an empty URI yields an empty map.
     */
    public static HashMap<String, String> getValueMap(Uri uri) {
        HashMap<String, String> map = new HashMap();
        if (uri == null) {
            return map;
        }

        String queryStr = uri.getEncodedQuery();
        String fragmentStr = uri.getEncodedFragment();

        // A literal "null" query or fragment is treated like a missing one.
        if (StringUtil.emptyOrNull(queryStr) || queryStr.equals("null")) {
            queryStr = "";
        }

        if (StringUtil.emptyOrNull(fragmentStr) || fragmentStr.equals("null")) {
            fragmentStr = "";
        }

        if (!StringUtil.emptyOrNull(fragmentStr)) {
            // The fragment is joined to the query with '&' so its pairs land in the same map.
            queryStr += (queryStr.length() > 0 ? "&" : "") + fragmentStr;
        }

        if (!StringUtil.emptyOrNull(queryStr)) {
            int start = 0;
            Set<String> paramNames = new LinkedHashSet<String>();
            do {
                int nextAmpersandIndex = queryStr.indexOf('&', start);
                if (nextAmpersandIndex == -1)
                    nextAmpersandIndex = queryStr.length();

                int endParamName = queryStr.indexOf('=', start);
                // An '=' beyond the next '&' belongs to a later pair, so this one has no value and
                // maps to "".
                if ((endParamName > nextAmpersandIndex) || (endParamName == -1)) {
                    endParamName = nextAmpersandIndex;
                }
                String paramName = queryStr.substring(start, endParamName);
                String paramValue;
                paramNames.add(Uri.decode(paramName));

                // When a fragment was appended, values are cut from the raw string and decoded
                // here; otherwise Uri decodes them.
                if (!StringUtil.emptyOrNull(fragmentStr)) {
                    int nextAmpersandIndex0 = queryStr.indexOf('&', endParamName);
                    if (nextAmpersandIndex0 == -1)
                        nextAmpersandIndex0 = queryStr.length();

                    paramValue = "";
                    if ((endParamName + 1) <= nextAmpersandIndex0)
                        paramValue = queryStr.substring(endParamName + 1, nextAmpersandIndex0);
                    map.put(Uri.decode(paramName), Uri.decode(paramValue));
                } else {
                    map.put(Uri.decode(paramName), uri.getQueryParameter(Uri.decode(paramName)));
                }

                // Stepping past '&' ends the loop once the string is used up; a trailing '&' adds
                // no empty name.
                start = nextAmpersandIndex + 1;
            } while (start < queryStr.length());
        }
        return map;
    }
}
