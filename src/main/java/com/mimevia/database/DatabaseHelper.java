/*
 * Keeps recipes and menus in a local SQLite file through Android's SQLiteOpenHelper, which creates
 * both tables on first open and drops and rebuilds them when the version number rises. Each public
 * method fetches a handle from the helper and runs one insert, update, delete or query. For reads
 * it copies every cursor row into a Recipe or MyMenu object before closing the cursor. The recipe
 * lookups share a name filter plus an optional favourite filter, so the single, next and previous
 * lookups step through the same filtered set in id order. Menu rows hold a recipes_id value, and
 * getRecipeByRecipesId turns a comma-separated id string into the matching recipes.
 */
package com.mimevia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mimevia.model.MyMenu;
import com.mimevia.model.Recipe;

import java.util.ArrayList;

/**
 * The helper caches one connection; every method below reaches it through getReadableDatabase or
 * getWritableDatabase and none of them closes it, leaving that to closeDB.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	// Database Name
    private static final String DATABASE_NAME = "recipes.db";
    // Current database version
    private static final int DATABASE_VERSION = 1;
    
 // Table Names
    public static final String TABLE_RECIPES = "Recipes";
    /**
     * Both tables use the same id and created_at column names through KEY_ID and KEY_CREATED_AT,
     * so those constants serve queries against either table.
     */
    public static final String TABLE_MENU ="Menus";
    
 // Recipe Table Columns names
    private static final String KEY_ID = "id";
    /**
     * The recipe name is the only column the search and navigation queries match with LIKE; source
     * text and image are only read back.
     */
    private static final String RECIPE_NAME = "recipe_name";
    private static final String SRC_TEXT = "src_text";
    private static final String SRC_IMG = "src_img";
    /**
     * Stored as an int; the lookups below treat exactly 1 as favourite.
     */
    private static final String FAVOURITE_FLG = "favourite_flg";
    
 // Menu Table Columns names
    private static final String MENU_NAME ="menu_name";
    private static final String SCHEDULE_TIME = "schedule_time";
    private static final String NOTE ="note";
    /**
     * Declared int but written and read as a Java string; under SQLite's type affinity a value
     * that is not a plain integer stays stored as text.
     */
    private static final String RECIPES_ID ="recipes_id";
    
 // Common column names
    private static final String KEY_CREATED_AT = "created_at";
    
 // Recipes table create statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_RECIPES + "(" + KEY_ID + " integer primary key autoincrement, "
			+ RECIPE_NAME + " text not null, "
			+ SRC_TEXT + " text not null, " 
			+ SRC_IMG + " text not null, "
			+ FAVOURITE_FLG + " int not null, "
			+ KEY_CREATED_AT + " datetime);";
    
 // Menus table create statement
    private static final String DATABASE_CREATE_MENU = "create table "
    		+ TABLE_MENU + "(" + KEY_ID + " integer primary key autoincrement, "
    		+ MENU_NAME + " text not null, "
    		+ SCHEDULE_TIME + " text not null, "
    		+ NOTE + " text not null, "
    		+ RECIPES_ID + " int not null, "
    		+ KEY_CREATED_AT + " datetime);";
    
 // database helper
    public DatabaseHelper(Context context) {
		// Passing null as the cursor factory gives default cursors; the name and version decide
		// whether onCreate or onUpgrade runs, which happens when a connection is first requested,
		// not when the helper is built.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database has no schema yet, so editing a create statement does not
		// change an installed database unless DATABASE_VERSION is raised.
		db.execSQL(DATABASE_CREATE);
		db.execSQL(DATABASE_CREATE_MENU);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(DatabaseHelper.class.getName(), "Upgrading database from version "
	            + oldVersion + " to " + newVersion
	            + ", which will destroy all old data");
	    // Reached when DATABASE_VERSION rises: both tables are dropped before onCreate rebuilds
	    // them empty, so every recipe and menu is lost; IF EXISTS lets this run even when a table
	    // is absent.
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECIPES);
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_MENU);
	    onCreate(db);
	}
	
	/*
     * Closing data
     */
    public void closeDB() {
        // getReadableDatabase returns the helper's cached connection, opening one if needed; after
        // it is closed, the next call to any method here opens a fresh one.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
    
    /**
     * Create recipe
     */
    public long createRecipe(Recipe recipe) {
        // insert returns the new row's autoincrement id, or -1 if the insert fails, for example
        // when a not-null column receives null.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(RECIPE_NAME, recipe.getRecipeName());
        values.put(SRC_TEXT, recipe.getSrcText());
        values.put(SRC_IMG, recipe.getSrcImg());
        values.put(FAVOURITE_FLG, recipe.getFavouriteFlg());
        // insert row
        return db.insert(TABLE_RECIPES, null, values);
    }
    
    /**
     * get all recipe
     */
    public ArrayList<Recipe> getAllRecipe() {
        ArrayList<Recipe> listRecipe = new ArrayList<Recipe>();
        // Ordering by the autoincrement id returns recipes in the order they were inserted.
        String selectQuery = "SELECT  * FROM " + TABLE_RECIPES
        		+ " ORDER BY " + KEY_ID + " ASC";
        Log.e("Get all Recipe", selectQuery);
 
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
 
     // looping through all rows and adding to list
        if (c.moveToFirst()) {
            // Each getColumnIndex resolves the name against the SELECT * result, so adding columns
            // to the table does not shift these reads.
            do {
                Recipe recipe = new Recipe();
                recipe.setId(c.getInt((c.getColumnIndex(KEY_ID))));
                recipe.setRecipeName(c.getString(c.getColumnIndex(RECIPE_NAME)));
                recipe.setSrcText(c.getString((c.getColumnIndex(SRC_TEXT))));
                recipe.setSrcImg(c.getString(c.getColumnIndex(SRC_IMG)));
                recipe.setFavouriteFlg(c.getInt((c.getColumnIndex(FAVOURITE_FLG))));
                recipe.setCreatedAt(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
 
            // adding to list
            	listRecipe.add(recipe);
            } while (c.moveToNext());
        }
 
        c.close();
        return listRecipe;
    }
    
    /**
     * get Recipe by Recipe id
     */
    public ArrayList<Recipe> getRecipeByRecipesId(String recipesId) {
        ArrayList<Recipe> listRecipe = new ArrayList<Recipe>();
        
        ArrayList<String> ids = new ArrayList<String>();
        StringBuilder placeholders = new StringBuilder();
        // Example: "3, ,7" splits into "3", " " and "7"; the blank part is skipped, giving
        // placeholders "?,?" and ids ["3","7"]. A null or blank input leaves both empty, so no ids
        // are bound.
        if (recipesId != null) {
        	for (String part : recipesId.split(",")) {
        		String trimmed = part.trim();
        		if (trimmed.length() == 0) {
        			continue;
        		}
        		// A comma goes only between placeholders, keeping the number of "?" equal to
        		// ids.size() so the bind count matches.
        		if (placeholders.length() > 0) {
        			placeholders.append(",");
        		}
        		placeholders.append("?");
        		ids.add(trimmed);
        	}
        }
        
        String selectQuery = "SELECT  * FROM " + TABLE_RECIPES
        		+ " WHERE "
        		+ KEY_ID + " IN (" + placeholders + ")" 
        		+ " ORDER BY " + KEY_ID + " ASC";
        Log.e("Get all Recipe", selectQuery);
 
        SQLiteDatabase db = this.getReadableDatabase();
        // Ids are bound as strings; SQLite applies the id column's integer affinity in the
        // comparison, so "7" matches id 7.
        Cursor c = db.rawQuery(selectQuery, ids.toArray(new String[ids.size()]));
 
     // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                Recipe recipe = new Recipe();
                recipe.setId(c.getInt((c.getColumnIndex(KEY_ID))));
                recipe.setRecipeName(c.getString(c.getColumnIndex(RECIPE_NAME)));
                recipe.setSrcText(c.getString((c.getColumnIndex(SRC_TEXT))));
                recipe.setSrcImg(c.getString(c.getColumnIndex(SRC_IMG)));
                recipe.setFavouriteFlg(c.getInt((c.getColumnIndex(FAVOURITE_FLG))));
                recipe.setCreatedAt(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
 
            // adding to list
            	listRecipe.add(recipe);
            } while (c.moveToNext());
        }
 
        c.close();
        return listRecipe;
    }
    
 // get current recipe by id
    public Recipe getRecipeById(int id, String keySearch, int favouriteFlg){
    	// Returns null when no row has this id, when its name does not contain keySearch, or when
    	// favouriteFlg is 1 and the row is not a favourite; any other favouriteFlg leaves the
    	// favourite column unfiltered.
    	Recipe recipe = null;
        String selectQuery = "SELECT  * FROM " + TABLE_RECIPES 
        		+ " WHERE "+ KEY_ID + " = " + id
        		+ " AND " + RECIPE_NAME + " LIKE ?";
        if(favouriteFlg == 1) {
        	selectQuery += " AND " + FAVOURITE_FLG + " = " + favouriteFlg;
        }
     
        Log.e("Get Recipe by id", selectQuery);
     
        SQLiteDatabase db = this.getReadableDatabase();
        // Wrapping keySearch in % lets LIKE match it anywhere in the name, and SQLite's LIKE
        // ignores ASCII case by default; an empty key gives "%%", which matches every name, and a
        // % or _ inside the key acts as a wildcard.
        Cursor c = db.rawQuery(selectQuery, new String[] { "%" + keySearch + "%" });
     
        if (c.moveToFirst()) {
        	recipe = new Recipe();
            recipe.setId(c.getInt((c.getColumnIndex(KEY_ID))));
            recipe.setRecipeName(c.getString(c.getColumnIndex(RECIPE_NAME)));
            recipe.setSrcText(c.getString((c.getColumnIndex(SRC_TEXT))));
            recipe.setSrcImg(c.getString(c.getColumnIndex(SRC_IMG)));
            recipe.setFavouriteFlg(c.getInt((c.getColumnIndex(FAVOURITE_FLG))));
            recipe.setCreatedAt(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
        } 
     
        c.close();
        return recipe;
    }
    
 // get the next recipe after id
    public Recipe getNextRecipeById(int id,String keySearch, int favouriteFlg){
    	// Uses the same filters as getRecipeById but finds the smallest matching id above the
    	// given one. Example: with matching ids 2, 5 and 9, id 5 yields recipe 9 and id 9 yields
    	// null.
    	Recipe recipe = null;
        String selectQuery = "SELECT  * FROM " + TABLE_RECIPES 
        		+ " WHERE "+ KEY_ID + " > " + id
        		+ " AND " + RECIPE_NAME + " LIKE ?";
        if(favouriteFlg == 1) {
        	selectQuery += " AND " + FAVOURITE_FLG + " = " + favouriteFlg;
        }
        // ORDER BY has to follow the whole WHERE clause, including the optional favourite test, so
        // it is appended last.
        selectQuery += " ORDER BY " + KEY_ID + " ASC LIMIT 1";
     
        Log.e("Get next Recipe by id", selectQuery);
     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[] { "%" + keySearch + "%" });
     
        if (c.moveToFirst()) {
        	recipe = new Recipe();
            recipe.setId(c.getInt((c.getColumnIndex(KEY_ID))));
            recipe.setRecipeName(c.getString(c.getColumnIndex(RECIPE_NAME)));
            recipe.setSrcText(c.getString((c.getColumnIndex(SRC_TEXT))));
            recipe.setSrcImg(c.getString(c.getColumnIndex(SRC_IMG)));
            recipe.setFavouriteFlg(c.getInt((c.getColumnIndex(FAVOURITE_FLG))));
            recipe.setCreatedAt(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
        } 
     
        c.close();
        return recipe;
    }
    
 // get the previous recipe before id
    public Recipe getPreRecipeById(int id,String keySearch, int favouriteFlg){
    	// Mirrors getNextRecipeById: DESC LIMIT 1 picks the largest matching id below the given
    	// one. With ids 2, 5 and 9, id 5 yields recipe 2 and id 2 yields null.
    	Recipe recipe = null;
        String selectQuery = "SELECT  * FROM " + TABLE_RECIPES 
        		+ " WHERE "+ KEY_ID + " < " + id
        		+ " AND " + RECIPE_NAME + " LIKE ?";
        if(favouriteFlg == 1) {
        	selectQuery += " AND " + FAVOURITE_FLG + " = " + favouriteFlg;
        }
        selectQuery += " ORDER BY " + KEY_ID + " DESC LIMIT 1";
     
        Log.e("Get next Recipe by id", selectQuery);
     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[] { "%" + keySearch + "%" });
     
        if (c.moveToFirst()) {
        	recipe = new Recipe();
            recipe.setId(c.getInt((c.getColumnIndex(KEY_ID))));
            recipe.setRecipeName(c.getString(c.getColumnIndex(RECIPE_NAME)));
            recipe.setSrcText(c.getString((c.getColumnIndex(SRC_TEXT))));
            recipe.setSrcImg(c.getString(c.getColumnIndex(SRC_IMG)));
            recipe.setFavouriteFlg(c.getInt((c.getColumnIndex(FAVOURITE_FLG))));
            recipe.setCreatedAt(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
        } 
     
        c.close();
        return recipe;
    }
    
 // get recipe by name
    public ArrayList<Recipe> searchRecipeByName(final String key) {
    	ArrayList<Recipe> listRecipe = new ArrayList<Recipe>();
        String selectQuery = "SELECT  * FROM " + TABLE_RECIPES;
        String[] args = null;
        // A null or empty key skips the WHERE clause and leaves args null, which rawQuery accepts
        // when there are no placeholders, so every recipe is returned.
        if(key!=null && !key.equals("")) {
        	selectQuery += " WHERE " + RECIPE_NAME + " LIKE ?";
        	args = new String[] { "%" + key + "%" };
        }

        Log.e("Recipe Search", selectQuery);
     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, args);
     
     // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
            	Recipe recipe = new Recipe();
                recipe.setId(c.getInt((c.getColumnIndex(KEY_ID))));
                recipe.setRecipeName(c.getString(c.getColumnIndex(RECIPE_NAME)));
                recipe.setSrcText(c.getString((c.getColumnIndex(SRC_TEXT))));
                recipe.setSrcImg(c.getString(c.getColumnIndex(SRC_IMG)));
                recipe.setFavouriteFlg(c.getInt((c.getColumnIndex(FAVOURITE_FLG))));
                recipe.setCreatedAt(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
            
            // adding to list
            listRecipe.add(recipe);
            } while (c.moveToNext());
        }
     
        c.close();
        return listRecipe;
    }
    
    // get recipe favourite by name
    public ArrayList<Recipe> searchRecipeFavouriteByName(final String key) {
    	ArrayList<Recipe> listRecipe = new ArrayList<Recipe>();
        // The trailing space after "= 1" lets the name clause be appended as "AND ..." without
        // adding another space.
        String selectQuery = "SELECT  * FROM " + TABLE_RECIPES 
        		+ " WHERE " + FAVOURITE_FLG + " = 1 ";
        String[] args = null;
        // Only the branch without a key appends ORDER BY id ascending.
        if(key!=null && !key.equals("")) {
        	selectQuery += "AND " + RECIPE_NAME + " LIKE ?";
        	args = new String[] { "%" + key + "%" };
        } else {
        	selectQuery = selectQuery + " ORDER BY " + KEY_ID + " ASC";
        }

        Log.e("Recipe Search", selectQuery);
     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, args);
     
     // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
            	Recipe recipe = new Recipe();
                recipe.setId(c.getInt((c.getColumnIndex(KEY_ID))));
                recipe.setRecipeName(c.getString(c.getColumnIndex(RECIPE_NAME)));
                recipe.setSrcText(c.getString((c.getColumnIndex(SRC_TEXT))));
                recipe.setSrcImg(c.getString(c.getColumnIndex(SRC_IMG)));
                recipe.setFavouriteFlg(c.getInt((c.getColumnIndex(FAVOURITE_FLG))));
                recipe.setCreatedAt(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
            
            // adding to list
            listRecipe.add(recipe);
            } while (c.moveToNext());
        }
     
        c.close();
        return listRecipe;
    }
    
 // update favourite
    public void updateFavouriteFlg(int id, int favourite) {
	    // The favourite value is written exactly as given, while the lookups above filter only on
	    // 1; an id that matches no row changes nothing.
	    SQLiteDatabase db = this.getWritableDatabase();
	 
	    String updateQuery = "UPDATE " + TABLE_RECIPES + " SET " + FAVOURITE_FLG + " = " + favourite
	    		+ " WHERE " + KEY_ID + " = " + id;
	     
	    db.execSQL(updateQuery);
    }

 // Create myMenu
    public long createMenu(MyMenu myMenu) {
        // Unlike createRecipe, the menu insert stores created_at from the caller's MyMenu value.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(MENU_NAME, myMenu.getName());
        values.put(SCHEDULE_TIME, myMenu.getScheduleTime());
        values.put(NOTE, myMenu.getNote());
        values.put(KEY_CREATED_AT, myMenu.getCreateDate());
        values.put(RECIPES_ID, myMenu.getRecipesId());
        
        // insert row
        return db.insert(TABLE_MENU, null, values);
    }
    
 // get all Menu
    public ArrayList<MyMenu> getAllMenu() {
        ArrayList<MyMenu> listMenu = new ArrayList<MyMenu>();
        // Menus come back in ascending id order, which is the order they were inserted.
        String selectQuery = "SELECT  * FROM " + TABLE_MENU
        		+ " ORDER BY " + KEY_ID + " ASC";
        Log.e("Get all Menu", selectQuery);
 
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
 
     // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                MyMenu menu = new MyMenu();
                menu.setId(c.getInt((c.getColumnIndex(KEY_ID))));
                menu.setName(c.getString(c.getColumnIndex(MENU_NAME)));
                menu.setScheduleTime(c.getString((c.getColumnIndex(SCHEDULE_TIME))));
                menu.setNote(c.getString(c.getColumnIndex(NOTE)));
                // recipes_id is read as a string whatever form it was stored in.
                menu.setRecipesId(c.getString((c.getColumnIndex(RECIPES_ID))));
                menu.setCreateDate(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
 
            // adding to list
            listMenu.add(menu);
            } while (c.moveToNext());
        }
 
        c.close();
        return listMenu;
    }
    
 // check menu exist or not
    public boolean checkMenuExist(String name) {
    	MyMenu menu=null;
        String selectQuery = "SELECT  * FROM " + TABLE_MENU 
        		+ " WHERE " + MENU_NAME + " = ?"
        		+ " ORDER BY " + KEY_ID + " ASC LIMIT 1";
        Log.e("check menu exist", selectQuery);
     
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches the name exactly with "=", which is case-sensitive under SQLite's default BINARY
        // collation; LIMIT 1 means the loop body runs at most once.
        Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(name) });
     
        if (c.moveToFirst()) {
            do {
                menu = new MyMenu();
                menu.setId(c.getInt((c.getColumnIndex(KEY_ID))));
                menu.setName(c.getString(c.getColumnIndex(MENU_NAME)));
                menu.setScheduleTime(c.getString((c.getColumnIndex(SCHEDULE_TIME))));
                menu.setNote(c.getString(c.getColumnIndex(NOTE)));
                menu.setRecipesId(c.getString((c.getColumnIndex(RECIPES_ID))));
                menu.setCreateDate(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
 
            } while (c.moveToNext());
        }
        c.close();
        // The MyMenu built above serves only as a found marker: true when at least one menu has
        // this name.
        if(menu != null) {
        	return true;
        } else {
        	return false;
        }
    }
    
 // Delete a menu with menu id
    public void deleteMenu(int id) {
	    SQLiteDatabase db = this.getWritableDatabase();
	    // The where clause is built from the int id; when no row matches, nothing is deleted and
	    // no error is raised.
	    db.delete(TABLE_MENU, KEY_ID + "=" + id, null);
    }
    
 // Update a menu
    public void updateMenu(MyMenu menu) {
    	SQLiteDatabase db = this.getWritableDatabase();

        // Only schedule_time, note and created_at are rewritten; the menu name and recipes_id keep
        // their stored values, and recipes_id changes through updateRecipesId.
        ContentValues values = new ContentValues();
        values.put(SCHEDULE_TIME, menu.getScheduleTime());
        values.put(NOTE, menu.getNote());
        values.put(KEY_CREATED_AT, menu.getCreateDate());

        db.update(TABLE_MENU, values, KEY_ID + "=" + menu.getId(), null);
    }
    
    // get Menu by id
    public MyMenu getMenuById(int id){
        // Returns null when no menu has this id.
        MyMenu menu = null;
        String selectQuery = "SELECT  * FROM " + TABLE_MENU 
        		+ " WHERE "+ KEY_ID + " = " + id;
     
        Log.e("Get Menu by id", selectQuery);
     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
     
        if (c.moveToFirst()) {
        	menu = new MyMenu();
            menu.setId(c.getInt((c.getColumnIndex(KEY_ID))));
            menu.setName(c.getString(c.getColumnIndex(MENU_NAME)));
            menu.setScheduleTime(c.getString((c.getColumnIndex(SCHEDULE_TIME))));
            menu.setNote(c.getString(c.getColumnIndex(NOTE)));
            menu.setRecipesId(c.getString((c.getColumnIndex(RECIPES_ID))));
            menu.setCreateDate(c.getString(c.getColumnIndex(KEY_CREATED_AT)));
        } 
     
        c.close();
        return menu;
    }
    
 // update recipesId
    public void updateRecipesId(int id, String recipesId) {
	    SQLiteDatabase db = this.getWritableDatabase();
	 
	    // recipesId is bound as a parameter, so a comma list is stored as literal text, while the
	    // int id is concatenated into the where clause.
	    String updateQuery = "UPDATE " + TABLE_MENU + " SET " + RECIPES_ID + " = ?"
	    		+ " WHERE " + KEY_ID + " = " + id;
	     
	    db.execSQL(updateQuery, new Object[] { recipesId });
    }
}
