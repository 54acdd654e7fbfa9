package com.startapp.android.publish;

import android.content.Context;

/** Stand-in for the StartApp SDK's entry point; there is no ad network, so init does nothing. */
public class StartAppSDK {
	public static void init(Context context, String developerId, String appId) {
	}
}
