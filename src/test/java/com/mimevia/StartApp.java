package com.mimevia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.misato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, under Robolectric as its host, and prints what the first
 * screen shows. An example, not a test: run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
		Robolectric.buildActivity(LoadingActivity.class, launch).setup();
		Intent next;
		// The seeding thread starts the list screen when it is done.
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
			Thread.sleep(50);
		}
		ListRecipeActivity list = Robolectric.buildActivity(ListRecipeActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println(((TextView) list.findViewById(R.id.header_tv)).getText());
		GridView grid = (GridView) list.findViewById(R.id.grid_recipe);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println(((TextView) grid.getChildAt(i).findViewById(R.id.recipe_item_name)).getText());
		}
	}
}
