/*
 * Keeps one line of text within its width by refitting on each text or size change. Each fit
 * starts again from the layout's size, so shorter text can grow back.
 */
package com.mimevia.customview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size, from the size set in the layout down to
 * MIN_TEXT_SIZE_SP, until the text fits its width.
 */
public class AutoScaleTextView extends TextView {
	private static final float MIN_TEXT_SIZE_SP = 8;
	private float maxTextSize;

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText(w);
	}

	private void fitText(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		// Before layout the width is 0, and maxTextSize is still 0 if text is set while the
		// superclass constructor runs, so fitting is skipped in both cases.
		if (available <= 0 || maxTextSize == 0) {
			return;
		}
		float minTextSize = MIN_TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity;
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// The size steps down one pixel at a time on a copy of the paint. With scaledDensity 1.5
		// the floor is 12 px, and text still too wide at that size stays at the floor.
		while (size > minTextSize && paint.measureText(getText().toString()) > available) {
			size--;
			paint.setTextSize(size);
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
