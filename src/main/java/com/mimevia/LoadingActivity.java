/*
 * Shows the loading screen while a background thread seeds the recipe table on first run, then
 * always moves on to ListRecipeActivity. The thread reads the "completed_create_db" flag from the
 * private "Recipe" preferences. If the flag is unset, getListRecipe scans the recipe_data asset
 * folder and decrypts each .txt file to get the recipe name, and each resulting Recipe is inserted
 * through DatabaseHelper before the flag is stored. A half-second sleep keeps the screen visible
 * even when no seeding is needed.
 */
package com.mimevia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.mimevia.database.DatabaseHelper;
import com.mimevia.model.Recipe;
import com.mimevia.utils.UtilEncrypt;
import com.misato.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends Activity {
	private DatabaseHelper db;
	private SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		preferences = getSharedPreferences("Recipe",
				MODE_PRIVATE);
		Thread welcomeThread = new Thread() {
			@Override
			public void run() {
				try {
					super.run();
					// The flag is written as true only after every recipe is inserted, so seeding runs
					// again while the stored flag is missing or false.
					boolean isInsertDb = preferences != null && preferences.getBoolean("completed_create_db", false);
					if (!isInsertDb) {
						db = new DatabaseHelper(getApplicationContext());
						List<Recipe> listRecipe = getListRecipe();
						if (listRecipe != null) {
							for (int i = 0; i < listRecipe.size(); i++) {
								// Any exception thrown here skips the flag write below, so seeding
								// starts over from the first recipe on the next launch.
								db.createRecipe(listRecipe.get(i));
							}
						}
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("completed_create_db", true);
						editor.commit();
					}
					sleep(500);		
				} catch (Exception e) {
					System.out.println("EXc=" + e);
				} finally {

					// The finally block navigates even after a caught exception, so a failed seed
					// never leaves the user stuck on this screen.
					Intent intent = new Intent(LoadingActivity.this,ListRecipeActivity.class);
					startActivity(intent);
					finish();
				}
			}
		};
		welcomeThread.start();
	}
	private List<Recipe> getListRecipe(){
		List<Recipe> listRecipe = new ArrayList<Recipe>();
		AssetManager am = getAssets();
		try {
			String[] listFile = getAssets().list("recipe_data");
			if (listFile != null && listFile.length > 0) {
				for (String file : listFile) {
					// For "pasta.txt" this gives the name "pasta" and the extension "txt". A file
					// with no dot makes substring throw, and the generic catch then returns the
					// recipes gathered so far.
					String fileName =file.substring(0, file.lastIndexOf('.'));
					String fileExt = file.substring(file.lastIndexOf('.') + 1,file.length()).toLowerCase();
						if (fileExt.equals("txt")) {							
							InputStream is = am.open("recipe_data/" + file);
							int size = is.available();
							byte[] buffer = new byte[size];
							is.read(buffer);
							is.close();
							String tContents = UtilEncrypt.decrypt(new String(buffer));
							// The recipe name is the first "@@"-separated part of the content
							String[] recipeParts = tContents.split("@@");
							Recipe rec = new Recipe();					
							if (recipeParts != null && recipeParts.length > 0) {
								rec.setRecipeName(recipeParts[0]);
							}					
							rec.setSrcText("recipe_data/" + file);
							// The image path expects a .jpg with the same base name next to the
							// text file, for example recipe_data/pasta.jpg.
							rec.setSrcImg("recipe_data/" + fileName + ".jpg");
							rec.setFavouriteFlg(0);
							listRecipe.add(rec);
						}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
			return listRecipe;
		}
		return listRecipe;
	}
}
