/*
 * Expects getValueMap to read key=value pairs from a URI's fragment as well as its query,
 * splitting fragment pairs on & as well. A URI with only a fragment should still yield its pairs.
 */
package ctrip.foundation.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CtripURLUtilTest {

    @Test
    public void fragmentPairsAreSplitLikeQueryPairs() {
        // From ?page=2#tab=hot&q=ab, one map is expected to hold all three keys.
        HashMap<String, String> both = CtripURLUtil.getValueMap(Uri.parse("ctrip://h/p?page=2#tab=hot&q=ab"));
        HashMap<String, String> fragment = CtripURLUtil.getValueMap(Uri.parse("ctrip://h/p#tab=hot"));

        assertEquals("2", both.get("page"));
        assertEquals("hot", both.get("tab"));
        assertEquals("ab", both.get("q"));
        assertEquals("hot", fragment.get("tab"));
    }
}
