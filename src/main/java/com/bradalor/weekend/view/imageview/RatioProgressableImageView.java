package com.bradalor.weekend.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * RatioImageView for images loaded from the network: until a drawable is set it draws a small
 * progress arc in its centre to show that the image is still loading.
 */
public class RatioProgressableImageView extends RatioImageView {

	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mProgressRect = new RectF();
	private final float mProgressRadius;

	public RatioProgressableImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatioProgressableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// 12dp radius and 2dp stroke, e.g. 36 px and 6 px at density 3.
		mProgressRadius = 12 * density;
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(2 * density);
		mProgressPaint.setColor(0xFF5F96FA);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Checked on every draw. The arc shows until a drawable is set and stays still, since
		// nothing here redraws it over time.
		if (getDrawable() == null) {
			float cx = getWidth() / 2f;
			float cy = getHeight() / 2f;
			mProgressRect.set(cx - mProgressRadius, cy - mProgressRadius, cx + mProgressRadius,
					cy + mProgressRadius);
			// Starts at the top (-90 degrees) and sweeps 270 degrees clockwise, leaving a quarter
			// gap.
			canvas.drawArc(mProgressRect, -90, 270, false, mProgressPaint);
		}
	}
}
