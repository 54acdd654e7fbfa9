package com.startapp.android.publish;

/** Stand-in for the StartApp SDK's display listener. */
public interface AdDisplayListener {
	void adDisplayed(Ad ad);

	void adHidden(Ad ad);
}
