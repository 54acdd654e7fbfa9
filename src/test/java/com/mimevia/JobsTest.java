/*
 * Drives each user job through real screens under Robolectric: the list, search, recipe detail,
 * likes, favourites, sharing, menus and the interstitial counters. The five bundled recipes have
 * ids 1 to 5 in the order of ALL, which the favourite, menu and neighbour steps rely on.
 * Navigation goes through the statically imported Screens helpers, and each test ends by checking
 * for open cursors.
 */
package com.mimevia;

import static com.mimevia.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.mimevia.model.MyMenu;
import com.mimevia.model.Recipe;
import com.misato.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** One test a job of the app, each from the start, through the screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Recipe names in id order, comma-joined the way the names helper returns them; both the
	 * unfiltered grid and an empty search must match this.
	 */
	static final String ALL = "Chicken Adobo,Leche Flan,Lumpiang Shanghai,Pancit Bihon,Sinigang na Baboy";

	/**
	 * Taps the grid cell at a position and returns the detail screen that tap started, so the
	 * position counts within whatever the grid currently shows.
	 */
	static RecipeDetailActivity open(ListRecipeActivity list, int position) {
		clickItem((GridView) list.findViewById(R.id.grid_recipe), position);
		return follow(RecipeDetailActivity.class);
	}

	/** Likes Leche Flan and Pancit Bihon, then opens Favourites from the list. */
	static FavouriteActivity favourites() throws InterruptedException {
		ListRecipeActivity list = home();
		// Ids 2 and 4 are Leche Flan and Pancit Bihon. The flags are set after the list has
		// started, so Favourites reads them when it opens.
		db().updateFavouriteFlg(2, 1);
		db().updateFavouriteFlg(4, 1);
		click(list, R.id.header_btn2);
		return follow(FavouriteActivity.class);
	}

	static void touch(View view) {
		// A single ACTION_DOWN at the origin is enough for the schedule field to open its date and
		// time dialog.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	/** Every job closes each cursor that its screens opened. */
	@After
	public void noCursorIsLeftOpen() {
		// ShadowCloseGuard records resources that were released without being closed; any record
		// that names a Cursor fails the test with that record's message.
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
		}
	}

	@Test
	public void firstStartSeedsTheBundledRecipesThenOpensTheList() throws Exception {
		// The first start seeds the database and ends on the recipe list. Index 1 is Leche Flan,
		// whose text and image paths sit under recipe_data.
		assertEquals(ListRecipeActivity.class.getName(), launch().getComponent().getClassName());
		ArrayList<Recipe> recipes = db().getAllRecipe();
		assertEquals(5, recipes.size());
		assertEquals("Leche Flan", recipes.get(1).getRecipeName());
		assertEquals("recipe_data/leche_flan.txt", recipes.get(1).getSrcText());
		assertEquals("recipe_data/leche_flan.jpg", recipes.get(1).getSrcImg());
	}

	@Test
	public void theListShowsEveryRecipeWithItsImage() throws Exception {
		ListRecipeActivity list = home();
		assertEquals("Filipino Recipes", text(list, R.id.header_tv));
		GridView grid = (GridView) list.findViewById(R.id.grid_recipe);
		assertEquals(ALL, names(grid, R.id.recipe_item_name));
		ImageView image = (ImageView) grid.getChildAt(4).findViewById(R.id.recipe_item_img);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void searchNarrowsTheListAsYouTypeAndCancelClearsIt() throws Exception {
		ListRecipeActivity list = home();
		GridView grid = (GridView) list.findViewById(R.id.grid_recipe);
		EditText search = (EditText) list.findViewById(R.id.search_et);
		// Upper-case "PAN" still matches Pancit Bihon, and the grid narrows from the text change
		// alone, with no submit step.
		search.setText("PAN");
		settle();
		assertEquals("Pancit Bihon", names(grid, R.id.recipe_item_name));
		// Position 0 of the narrowed grid opens Pancit Bihon, so a tap is mapped through the
		// filtered list rather than the full one.
		assertEquals("Pancit Bihon", text(open(list, 0), R.id.header_tv));
		click(list, R.id.search_cancel_btn);
		assertEquals("", search.getText().toString());
		assertEquals(ALL, names(grid, R.id.recipe_item_name));
	}

	@Test
	public void theDetailShowsARecipeAndItsTabsSwitchText() throws Exception {
		RecipeDetailActivity detail = open(home(), 0);
		assertEquals("Chicken Adobo", text(detail, R.id.header_tv));
		assertNotNull(((BitmapDrawable) ((ImageView) detail.findViewById(R.id.recipe_img)).getDrawable()).getBitmap());
		int[] tabs = { R.id.recipe_detail_btn1, R.id.recipe_detail_btn2, R.id.recipe_detail_btn3 };
		int[] texts = { R.id.ingredient_tv, R.id.direction_tv, R.id.note_tv };
		assertTrue(text(detail, R.id.ingredient_tv).contains("1/3 cup soy sauce"));
		assertTrue(text(detail, R.id.direction_tv).contains("Uncover and cook"));
		assertTrue(text(detail, R.id.note_tv).contains("better the next day"));
		// The pass with shown 0 clicks nothing and checks the starting state: the first text is
		// visible and its tab is disabled.
		for (int shown = 0; shown < 3; shown++) {
			if (shown > 0) {
				click(detail, tabs[shown]);
			}
			for (int i = 0; i < 3; i++) {
				assertEquals(i == shown ? View.VISIBLE : View.GONE, detail.findViewById(texts[i]).getVisibility());
				assertEquals(i != shown, detail.findViewById(tabs[i]).isEnabled());
			}
		}
	}

	@Test
	public void nextAndPreviousStayWithinTheSearchText() throws Exception {
		ListRecipeActivity list = home();
		((EditText) list.findViewById(R.id.search_et)).setText("ng");
		settle();
		RecipeDetailActivity detail = open(list, 0);
		assertEquals("Lumpiang Shanghai", text(detail, R.id.header_tv));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_pre).getVisibility());
		click(detail, R.id.recipe_detail_btn2);
		click(detail, R.id.btn_next);
		assertEquals("Sinigang na Baboy", text(detail, R.id.header_tv));
		// Moving to another recipe returns to the ingredients tab, even though the directions tab
		// was open before the step.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ingredient_tv).getVisibility());
		assertFalse(detail.findViewById(R.id.recipe_detail_btn1).isEnabled());
		assertTrue(detail.findViewById(R.id.recipe_detail_btn2).isEnabled());
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_next).getVisibility());
		click(detail, R.id.btn_pre);
		assertEquals("Lumpiang Shanghai", text(detail, R.id.header_tv));
	}

	@Test
	public void likeMarksAFavouriteAndUnlikeClearsIt() throws Exception {
		RecipeDetailActivity detail = open(home(), 1);
		ImageView like = (ImageView) detail.findViewById(R.id.btn_like);
		// One control toggles the like. The first click likes the recipe and shows like_btn; the
		// second unlikes it and shows un_like_btn. Both the database and the drawable's resource
		// id are checked.
		click(like);
		assertEquals("Leche Flan", db().searchRecipeFavouriteByName("").get(0).getRecipeName());
		assertEquals(R.drawable.like_btn, shadowOf(like.getDrawable()).getCreatedFromResId());
		click(like);
		assertEquals(0, db().searchRecipeFavouriteByName("").size());
		assertEquals(R.drawable.un_like_btn, shadowOf(like.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void favouritesListLikedRecipesAndEditRemovesThem() throws Exception {
		FavouriteActivity favourites = favourites();
		GridView grid = (GridView) favourites.findViewById(R.id.favourite_grid);
		assertEquals("Leche Flan,Pancit Bihon", names(grid, R.id.recipe_item_name));
		((EditText) favourites.findViewById(R.id.favourite_search_et)).setText("flan");
		settle();
		assertEquals("Leche Flan", names(grid, R.id.recipe_item_name));
		click(favourites, R.id.favourite_search_cancel_btn);
		// Remove controls stay hidden until header_btn2 turns editing on, and a second press turns
		// editing off again.
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.recipe_item_remove).getVisibility());
		click(favourites, R.id.header_btn2);
		// Removing the first cell unlikes Leche Flan. Pancit Bihon, which came back when the
		// search was cancelled, is then the only favourite left in both the grid and the database.
		click(grid.getChildAt(0).findViewById(R.id.recipe_item_remove));
		assertEquals("Pancit Bihon", names(grid, R.id.recipe_item_name));
		assertEquals("Pancit Bihon", db().searchRecipeFavouriteByName("").get(0).getRecipeName());
		assertEquals(1, db().searchRecipeFavouriteByName("").size());
		click(favourites, R.id.header_btn2);
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.recipe_item_remove).getVisibility());
	}

	@Test
	public void shareOffersTheThreeAppsAndOpensAChooserOfTheMatchingOnes() throws Exception {
		// Registers one fake activity that answers a text/plain ACTION_SEND, in the package the
		// first share item targets, so that item has a match.
		ResolveInfo facebook = new ResolveInfo();
		facebook.activityInfo = new ActivityInfo();
		facebook.activityInfo.packageName = "com.facebook.katana";
		facebook.activityInfo.name = "com.facebook.composer.ShareActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
		RecipeDetailActivity detail = open(home(), 0);
		click(detail, R.id.btn_share);
		assertArrayEquals(new CharSequence[] { "Facebook", "Twitter", "Gmail" }, shadowOf(lastAlert()).getItems());
		shadowOf(lastAlert()).clickOnItem(0);
		// Picking the first item starts a chooser wrapping a send intent pinned to that package,
		// and the shared text opens with a question naming the recipe.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", target.getPackage());
		assertTrue(target.getStringExtra(Intent.EXTRA_TEXT).startsWith("How to cook Chicken Adobo?"));
	}

	@Test
	public void myMenuListsMenusWithTheirCountsAndDeletes() throws Exception {
		ListRecipeActivity list = home();
		// The last MyMenu argument holds the "@"-joined recipe ids, so Sunday holds two recipes
		// and Party none.
		db().createMenu(new MyMenu(0, "Sunday", "", 0, "", "", "1@2"));
		db().createMenu(new MyMenu(0, "Party", "", 0, "", "", ""));
		click(list, R.id.header_btn1);
		MenuActivity menus = follow(MenuActivity.class);
		ListView rows = (ListView) menus.findViewById(R.id.menu_lv);
		assertEquals("Sunday,Party", names(rows, R.id.menu_row_name));
		assertEquals("2 recipes,0 recipes", names(rows, R.id.menu_row_count));
		// Deleting a row removes that menu from both the list and the database, leaving Party as
		// the only menu.
		click(rows.getChildAt(0).findViewById(R.id.menu_row_delete));
		assertEquals("Party", names(rows, R.id.menu_row_name));
		assertEquals("Party", db().getAllMenu().get(0).getName());
		assertEquals(1, db().getAllMenu().size());
		clickItem(rows, 0);
		assertEquals("Party", text(follow(MenuDetailActivity.class), R.id.header_tv));
		click(menus, R.id.header_btn2);
		follow(CreateMenuActivity.class);
	}

	@Test
	public void createMenuSavesNameNoteAndScheduleTime() throws Exception {
		CreateMenuActivity create = start(CreateMenuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateMenuActivity.class));
		((EditText) create.findViewById(R.id.menu_name)).setText("Sunday lunch");
		((EditText) create.findViewById(R.id.menu_note)).setText("For six");
		EditText schedule = (EditText) create.findViewById(R.id.menu_schedule_time);
		touch(schedule);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.datePicker1)).updateDate(2027, 0, 9);
		((TimePicker) dialog.findViewById(R.id.timePicker1)).setCurrentHour(18);
		((TimePicker) dialog.findViewById(R.id.timePicker1)).setCurrentMinute(5);
		click(dialog.findViewById(R.id.set_date_done));
		// The text reads day/month/year, then "at", then the hour in 24-hour form, "h", the
		// minutes, and PM for this evening hour.
		assertEquals("09/01/2027 at 18h05 PM", schedule.getText().toString());
		click(create, R.id.header_btn2);
		assertEquals("Created new menu successfully!", lastMessage());
		click(lastAlert().getButton(AlertDialog.BUTTON_POSITIVE));
		assertTrue(create.isFinishing());
		MyMenu menu = db().getAllMenu().get(0);
		assertEquals("Sunday lunch", menu.getName());
		assertEquals("For six", menu.getNote());
		assertEquals("09/01/2027 at 18h05 PM", menu.getScheduleTime());
	}

	@Test
	public void editMenuSavesNoteAndScheduleTime() throws Exception {
		// The first menu created gets id 1, which the detail screen receives through the menu_id
		// extra.
		db().createMenu(new MyMenu(0, "Sunday", "", 0, "", "old note", ""));
		MenuDetailActivity detail = start(MenuDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MenuDetailActivity.class).putExtra("menu_id", 1));
		click(detail, R.id.header_btn2);
		CreateMenuActivity edit = follow(CreateMenuActivity.class);
		assertEquals("Sunday", text(edit, R.id.header_tv));
		// In edit mode the name is fixed: it shows in the header and its field is GONE, while the
		// note and schedule are prefilled and editable.
		assertEquals(View.GONE, edit.findViewById(R.id.menu_name).getVisibility());
		EditText note = (EditText) edit.findViewById(R.id.menu_note);
		assertEquals("old note", note.getText().toString());
		note.setText("new note");
		((EditText) edit.findViewById(R.id.menu_schedule_time)).setText("24/12/2027 at 19h30 PM");
		click(edit, R.id.header_btn2);
		assertEquals("Updated menu successfully!", lastMessage());
		MyMenu menu = db().getMenuById(1);
		// The update keeps the name and stores the new note and the schedule text as typed,
		// without going through the dialog.
		assertEquals("Sunday", menu.getName());
		assertEquals("new note", menu.getNote());
		assertEquals("24/12/2027 at 19h30 PM", menu.getScheduleTime());
	}

	@Test
	public void addToMenuPromptsForAMenuThenAddsTheRecipeOnce() throws Exception {
		// The add-to-menu button starts the menu list in add mode. The captured intent is reused
		// to start that screen afresh after each change.
		click(open(home(), 0), R.id.btn_add_menu);
		Intent addMode = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		start(MenuActivity.class, addMode);
		// With no menus, add mode asks for one to be created, and the positive button leads to the
		// create screen.
		assertEquals("There is no Menu", shadowOf(lastAlert()).getTitle());
		click(lastAlert().getButton(AlertDialog.BUTTON_POSITIVE));
		follow(CreateMenuActivity.class);
		db().createMenu(new MyMenu(0, "Sunday", "", 0, "", "", ""));
		ListView rows = (ListView) start(MenuActivity.class, addMode).findViewById(R.id.menu_lv);
		// Tapping a menu in add mode stores recipe 1 as "1", and the row's count updates in place.
		clickItem(rows, 0);
		assertEquals("Added Chicken Adobo recipe to the new menu", lastMessage());
		assertEquals("1", db().getMenuById(1).getRecipesId());
		assertEquals("1 recipes", names(rows, R.id.menu_row_count));
		// A fresh add-mode screen refuses the same recipe a second time and leaves the ids
		// unchanged.
		clickItem((ListView) start(MenuActivity.class, addMode).findViewById(R.id.menu_lv), 0);
		assertEquals("The recipes has already added to this menu!", lastMessage());
		assertEquals("1", db().getMenuById(1).getRecipesId());
	}

	@Test
	public void menuDetailShowsTheMenuDeletesARecipeAndStepsThroughIt() throws Exception {
		home();
		// The string arguments fill the creation time, schedule time, note and ids checked below.
		// Ids 4@2@5 give three rows, and the third is id 5, Sinigang na Baboy.
		db().createMenu(new MyMenu(0, "Sunday", "01/01/2027 at 10h00 AM", 0, "02/01/2027 at 12h00 PM", "family", "4@2@5"));
		MenuDetailActivity detail = start(MenuDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MenuDetailActivity.class).putExtra("menu_id", 1));
		assertEquals("Sunday", text(detail, R.id.header_tv));
		assertEquals("01/01/2027 at 10h00 AM", text(detail, R.id.create_time_tv));
		assertEquals("02/01/2027 at 12h00 PM", text(detail, R.id.schedule_time_tv));
		assertEquals("family", text(detail, R.id.note_tv));
		LinearLayout rows = (LinearLayout) detail.findViewById(R.id.list_recipe);
		assertEquals(3, rows.getChildCount());
		assertEquals("Sinigang na Baboy", text(rows.getChildAt(2), R.id.menu_item_label));
		click(rows.getChildAt(2).findViewById(R.id.menu_btn_delete));
		// Deleting id 5 drops only its token and keeps the menu's own order, 4@2.
		assertEquals(2, rows.getChildCount());
		assertEquals("4@2", db().getMenuById(1).getRecipesId());
		// Leche Flan is drawn first, by id, and stands second in the menu.
		click(rows.getChildAt(0).findViewById(R.id.item_menu));
		RecipeDetailActivity recipe = follow(RecipeDetailActivity.class);
		assertEquals("Leche Flan", text(recipe, R.id.header_tv));
		// Opened from a menu, next and previous follow the menu's order 4@2. Leche Flan is last
		// there, so next hides, and previous reaches Pancit Bihon, the first.
		assertEquals(View.INVISIBLE, recipe.findViewById(R.id.btn_next).getVisibility());
		click(recipe, R.id.btn_pre);
		assertEquals("Pancit Bihon", text(recipe, R.id.header_tv));
		assertEquals(View.INVISIBLE, recipe.findViewById(R.id.btn_pre).getVisibility());
		assertEquals(View.VISIBLE, recipe.findViewById(R.id.btn_next).getVisibility());
	}

	@Test
	public void interstitialsShowOnReturnFromBackgroundAndEveryNthClick() throws Exception {
		RecipeApplication app = RecipeApplication.getInstance();
		ListRecipeActivity list = home();
		assertFalse(app.isStartApp);
		ActivityController<ListRecipeActivity> screen = Robolectric.buildActivity(ListRecipeActivity.class).setup();
		// A second list screen drives pause and resume. The sleeps are in real time because the
		// transition timer runs on its own Timer thread, and 2500 ms is past its 2000 ms limit.
		screen.pause().resume();
		Thread.sleep(2500);
		// A resume within the limit cancels the timer, so the flag stays off; a pause that no
		// resume follows lets the timer set it.
		assertFalse(app.wasInBackground);
		screen.pause();
		Thread.sleep(2500);
		assertTrue(app.wasInBackground);
		screen.resume();
		assertFalse(app.wasInBackground);

		GridView grid = (GridView) list.findViewById(R.id.grid_recipe);
		for (int i = 1; i <= 6; i++) {
			// The flag is forced on before each tap, so the assertion shows which tap reached the
			// interstitial: only the sixth cleared it.
			app.wasInBackground = true;
			clickItem(grid, 1);
			assertEquals(i < 6, app.wasInBackground);
		}
		shadowOf(app).clearNextStartedActivities();
		RecipeDetailActivity detail = open(list, 1);
		// Each control is clicked once and btn_pre twice, so the last two clicks differ only in
		// the counter preset before them.
		int[] buttons = { R.id.recipe_detail_btn2, R.id.recipe_detail_btn3, R.id.recipe_detail_btn1, R.id.btn_next,
				R.id.btn_pre, R.id.btn_pre };
		for (int i = 0; i < buttons.length; i++) {
			// Presetting countClickNextPreAtDetailRecipe to 15 leaves the flag set through five
			// clicks, while presetting it to 14 before the sixth click clears it.
			app.countClickNextPreAtDetailRecipe = i < 5 ? 15 : 14;
			app.wasInBackground = true;
			click(detail, buttons[i]);
			assertEquals(i == 5, app.wasInBackground);
		}
	}
}
