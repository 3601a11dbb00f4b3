package com.bradalor.weekend.view.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bradalor.weekend.R;

/**
 * ImageView whose height follows its width by a width-to-height ratio (attribute whRatio, or
 * setWHRatio). A ratio of 0 or less leaves the normal ImageView measuring.
 */
public class RatioImageView extends ImageView {

	private float mWHRatio;

	public RatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
		mWHRatio = a.getFloat(R.styleable.RatioImageView_whRatio, 0f);
		a.recycle();
	}

	/**
	 * Takes effect at the next measure; this setter does not request a layout.
	 */
	public void setWHRatio(float whRatio) {
		mWHRatio = whRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored, so a fixed or bounded height is overridden.
		if (mWHRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Rounded to the nearest pixel: width 1000 at ratio 1.5 gives 667.
			int height = (int) (width / mWHRatio + 0.5f);
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
