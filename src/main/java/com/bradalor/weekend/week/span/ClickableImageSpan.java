/*
 * An ImageSpan built from a drawable, with an onClick(View) hook that does nothing unless a
 * subclass overrides it.
 */
package com.bradalor.weekend.week.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public class ClickableImageSpan extends ImageSpan {
	
	public  ClickableImageSpan(Drawable drawable){
		super(drawable);
	}

	public void onClick(View tv){
		
	}
}
