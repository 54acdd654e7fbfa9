package com.mimevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mimevia.database.DatabaseHelper;
import com.misato.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** What the tests do as the host and the user: launch, follow the app's intents, click, read. */
class Screens {

	/** Launches the app as the launcher does and waits for the seeding thread to open the next screen. */
	static Intent launch() throws InterruptedException {
		Robolectric.buildActivity(LoadingActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		long end = System.currentTimeMillis() + 10000;
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
			assertTrue("the loading screen opened nothing", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		return next;
	}

	/** The recipe list, after a first start. */
	static ListRecipeActivity home() throws InterruptedException {
		return start(ListRecipeActivity.class, launch());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		// The banner of every screen fails to load and is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.ad_view).getVisibility());
		return activity;
	}

	/** Starts the screen that the app opened last, which must be of the given type. */
	static <T extends Activity> T follow(Class<T> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return start(type, next);
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	static void click(View view) {
		assertTrue(view.performClick());
		settle();
	}

	static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position), position, 0);
		settle();
	}

	/** Runs what the main thread has queued and lets more than a safe-click interval pass. */
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The names that an adapter view shows, one per child, joined by commas. */
	static String names(AdapterView<?> grid, int nameId) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.append(i > 0 ? "," : "").append(text(grid.getChildAt(i), nameId));
		}
		return names.toString();
	}

	static DatabaseHelper db() {
		return new DatabaseHelper(RuntimeEnvironment.getApplication());
	}

	static AlertDialog lastAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String lastMessage() {
		return shadowOf(lastAlert()).getMessage().toString();
	}
}
