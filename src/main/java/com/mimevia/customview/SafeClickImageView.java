package com.mimevia.customview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that lets a click through only when MIN_CLICK_INTERVAL has passed since the last one it
 * let through, so a double tap does not act twice.
 */
public class SafeClickImageView extends ImageView {
	private static final long MIN_CLICK_INTERVAL = 500;
	private long lastClickTime = -MIN_CLICK_INTERVAL;

	public SafeClickImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < MIN_CLICK_INTERVAL) {
			return false;
		}
		lastClickTime = now;
		return super.performClick();
	}
}
