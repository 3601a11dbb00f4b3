package com.bradalor.weekend;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Base of the screens with a back arrow. initActionBar gives the window's action bar a background
 * that starts transparent; a detail screen raises its alpha as its content scrolls under the bar.
 */
public class BaseBackActivity extends BaseActionBarActivity {

    protected Drawable mActionBarBackgroundDrawable;

    /**
     * Needs the window's own action bar (a theme with an action bar), as the detail screens have no
     * Toolbar.
     */
    protected void initActionBar() {
        mActionBarBackgroundDrawable = new ColorDrawable(getResources().getColor(R.color.myPrimaryColor));
        // ColorDrawable alpha runs from 0 to 255. 0 hides the bar's colour completely, and 255
        // shows the full primary colour.
        mActionBarBackgroundDrawable.setAlpha(0);
        getSupportActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);
    }

    /**
     * The theme's action bar height in pixels, 0 when the theme has none.
     */
    public int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            // This converts the theme's dimension into pixels for this display. A size that is not
            // zero never rounds down to 0.
            return TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return 0;
    }
}
