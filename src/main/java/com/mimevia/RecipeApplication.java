package com.mimevia;

import android.app.Application;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the state shared by the screens: the splash flag, the ad click counters, and whether the
 * app went to the background. A pause that no resume follows within the transition time counts as
 * going to the background.
 */
public class RecipeApplication extends Application {
	private static final long MAX_ACTIVITY_TRANSITION_TIME_MS = 2000;
	private static RecipeApplication instance;
	private Timer activityTransitionTimer;
	public boolean isStartApp = true;
	public boolean wasInBackground = false;
	public int countClickAtListRecipe = 0;
	public int countClickNextPreAtDetailRecipe = 0;

	public static RecipeApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void startActivityTransitionTimer() {
		activityTransitionTimer = new Timer();
		activityTransitionTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				wasInBackground = true;
			}
		}, MAX_ACTIVITY_TRANSITION_TIME_MS);
	}

	/**
	 * Cancels the pending timer, and with it its task; wasInBackground is cleared when the
	 * interstitial is hidden.
	 */
	public void stopActivityTransitionTimer() {
		if (activityTransitionTimer != null) {
			activityTransitionTimer.cancel();
		}
	}
}
