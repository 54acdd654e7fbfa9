package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.android.publish.splash.SplashConfig;

/**
 * Stand-in for the StartApp SDK's interstitial; the ad service is not rebuilt here. showAd reports
 * the ad displayed and then hidden at once, so the caller's listener runs; the rest do nothing.
 */
public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
	}

	public void showAd(AdDisplayListener listener) {
		Ad ad = new Ad();
		listener.adDisplayed(ad);
		listener.adHidden(ad);
	}

	public void loadAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
