package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' banner listener; overrides call it through super. */
public class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}
}
