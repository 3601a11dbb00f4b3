/*
 * Subclasses the image loader's rounded-bitmap displayer without adding anything.
 */
package com.bradalor.weekend.utils;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class RoundedCornersDrawable extends RoundedBitmapDisplayer {
    /**
     * The radius is in pixels and is passed straight to RoundedBitmapDisplayer.
     */
    public RoundedCornersDrawable(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
