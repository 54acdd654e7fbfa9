/*
 * Pins down the rules the jobs rest on, working directly on DatabaseHelper and single screens. It
 * covers seeding that survives a failed first start, case-insensitive name searches, neighbours
 * within a search or within favourites, menu recipe ids kept as whole "@"-joined tokens, and the
 * checks on menu names and schedule text.
 */
package com.mimevia;

import static com.mimevia.JobsTest.touch;
import static com.mimevia.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.mimevia.database.DatabaseHelper;
import com.mimevia.model.MyMenu;
import com.mimevia.model.Recipe;
import com.misato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/** The rules that the jobs rest on: seeding, searches, neighbours, menus' recipe ids, menu input. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Comma-joins the names in list order, giving "" for an empty list, so results compare
	 * directly with ALL.
	 */
	static String names(ArrayList<Recipe> recipes) {
		StringBuilder names = new StringBuilder();
		for (Recipe recipe : recipes) {
			names.append(names.length() > 0 ? "," : "").append(recipe.getRecipeName());
		}
		return names.toString();
	}

	/**
	 * Starts the menu detail screen for the given id through the menu_id extra.
	 */
	static MenuDetailActivity menuDetail(int id) {
		return start(MenuDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MenuDetailActivity.class).putExtra("menu_id", id));
	}

	@Test
	public void aSecondStartSeedsNothingButOneAfterAFailedStartSeedsAll() throws Exception {
		// A folder where the database belongs makes the first start's seeding fail.
		File database = RuntimeEnvironment.getApplication().getDatabasePath("recipes.db");
		// mkdirs leaves a directory at the database path, so the first launch cannot seed. Once
		// the directory is deleted the next launch seeds, and the launch after adds nothing,
		// leaving five recipes rather than ten.
		database.mkdirs();
		launch();
		database.delete();
		launch();
		launch();
		assertEquals(5, db().getAllRecipe().size());
	}

	@Test
	public void searchesMatchPartOfTheNameInAnyCaseAndFavouritesOnlyLikedOnes() throws Exception {
		launch();
		DatabaseHelper db = db();
		assertEquals(JobsTest.ALL, names(db.searchRecipeByName("")));
		assertEquals("Chicken Adobo", names(db.searchRecipeByName("aDoBo")));
		// A quote in the search text finds nothing instead of breaking the query.
		assertEquals("", names(db.searchRecipeByName("x'y")));
		db.updateFavouriteFlg(4, 1);
		// Liked out of id order, the favourites still come back in id order.
		db.updateFavouriteFlg(2, 1);
		assertEquals("Leche Flan,Pancit Bihon", names(db.searchRecipeFavouriteByName("")));
		assertEquals("Pancit Bihon", names(db.searchRecipeFavouriteByName("BIHON")));
		assertEquals("", names(db.searchRecipeFavouriteByName("adobo")));
	}

	@Test
	public void neighboursFollowTheSearchTextAndTheFavouriteFlag() throws Exception {
		launch();
		DatabaseHelper db = db();
		db.updateFavouriteFlg(2, 1);
		db.updateFavouriteFlg(4, 1);
		// The last argument picks the set: 0 steps through all matches of the text, 1 through
		// favourites only, so the next recipe after id 2 is 3 or 4.
		assertEquals(3, db.getNextRecipeById(2, "", 0).getId());
		assertEquals(4, db.getNextRecipeById(2, "", 1).getId());
		assertEquals(5, db.getNextRecipeById(3, "NG", 0).getId());
		assertEquals(3, db.getPreRecipeById(5, "ng", 0).getId());
		assertEquals(2, db.getPreRecipeById(4, "", 1).getId());
		// Either end of the set returns null, and getRecipeById returns null for a recipe outside
		// the set.
		assertNull(db.getNextRecipeById(4, "", 1));
		assertNull(db.getPreRecipeById(2, "", 1));
		assertNull(db.getRecipeById(3, "", 1));
		assertNull(db.getRecipeById(3, "adobo", 0));
		assertEquals("Lumpiang Shanghai", db.getRecipeById(3, "", 0).getRecipeName());
	}

	@Test
	public void aRecipeOpenedFromFavouritesStepsThroughFavouritesOnly() throws Exception {
		// Position 0 is Leche Flan, and stepping from it skips id 3, which is not liked.
		clickItem((GridView) JobsTest.favourites().findViewById(R.id.favourite_grid), 0);
		RecipeDetailActivity detail = follow(RecipeDetailActivity.class);
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_pre).getVisibility());
		click(detail, R.id.btn_next);
		assertEquals("Pancit Bihon", text(detail, R.id.header_tv));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_next).getVisibility());
	}

	@Test
	public void menuRecipeIdsAreWholeTokensJoinedByAt() throws Exception {
		launch();
		// No recipe has id 12; it is in this menu to show that the "1" inside "12" does not count
		// as a match.
		db().createMenu(new MyMenu(0, "Twelve", "", 0, "", "", "12"));
		db().createMenu(new MyMenu(0, "One", "", 0, "", "", "3"));
		ListView rows = (ListView) start(MenuActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MenuActivity.class).putExtra("recipe_id", 1).putExtra("recipe_name", "Chicken Adobo"))
				.findViewById(R.id.menu_lv);
		clickItem(rows, 0);
		// Adding recipe 1 appends it after an "@". The duplicate check compares whole tokens, so
		// "12" does not count as already holding it.
		assertEquals("12@1", db().getMenuById(1).getRecipesId());
		assertEquals("2 recipes", text(rows.getChildAt(0), R.id.menu_row_count));

		LinearLayout recipes = (LinearLayout) menuDetail(1).findViewById(R.id.list_recipe);
		// Only recipe 1 gets a row, because id 12 has no recipe.
		assertEquals(1, recipes.getChildCount());
		click(recipes.getChildAt(0).findViewById(R.id.menu_btn_delete));
		// Deleting removes the whole token "1" together with its "@", leaving "12" intact.
		assertEquals("12", db().getMenuById(1).getRecipesId());

		click(menuDetail(2).findViewById(R.id.list_recipe).findViewById(R.id.menu_btn_delete));
		// Removing the only id leaves an empty string, which shows as no rows.
		assertEquals("", db().getMenuById(2).getRecipesId());
		assertEquals(0, ((LinearLayout) menuDetail(2).findViewById(R.id.list_recipe)).getChildCount());
	}

	@Test
	public void aMenuNeedsANameThatNoOtherMenuHas() {
		db().createMenu(new MyMenu(0, "Sunday", "", 0, "", "", ""));
		CreateMenuActivity create = start(CreateMenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateMenuActivity.class));
		EditText name = (EditText) create.findViewById(R.id.menu_name);
		// Names are trimmed before the checks: blank input is refused, and " Sunday " clashes with
		// the existing menu, so no second menu is saved.
		name.setText("  ");
		click(create, R.id.header_btn2);
		assertEquals("Please input menu name!", lastMessage());
		name.setText(" Sunday ");
		click(create, R.id.header_btn2);
		assertEquals("The menu's name has already exist!", lastMessage());
		assertEquals(1, db().getAllMenu().size());
	}

	@Test
	public void theScheduleDialogReadsBackItsOwnTextElseStartsNowAndClearEmptiesIt() {
		CreateMenuActivity create = start(CreateMenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateMenuActivity.class));
		EditText schedule = (EditText) create.findViewById(R.id.menu_schedule_time);
		schedule.setText("05/03/2027 at 14h07 PM");
		touch(schedule);
		Dialog dialog = ShadowDialog.getLatestDialog();
		DatePicker date = (DatePicker) dialog.findViewById(R.id.datePicker1);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.timePicker1);
		// Text in the dialog's own format is read back into the pickers, with the month one lower
		// because DatePicker counts months from 0.
		assertEquals("2027 2 5 14 7", date.getYear() + " " + date.getMonth() + " " + date.getDayOfMonth() + " "
				+ time.getCurrentHour() + " " + time.getCurrentMinute());
		click(dialog.findViewById(R.id.set_date_done));
		assertEquals("05/03/2027 at 14h07 PM", schedule.getText().toString());

		// Text without the time part does not parse, so the pickers start at the current date.
		schedule.setText("05/03/2027");
		touch(schedule);
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.YEAR) + " " + now.get(Calendar.MONTH) + " " + now.get(Calendar.DAY_OF_MONTH),
				date.getYear() + " " + date.getMonth() + " " + date.getDayOfMonth());
		// The clear button writes an empty string rather than the picked time.
		click(dialog.findViewById(R.id.set_date_clear));
		assertEquals("", schedule.getText().toString());
	}
}
