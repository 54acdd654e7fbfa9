/*
 * Shows one recipe at a time, with tabs that switch between its ingredients, directions and notes,
 * and lets the user step to the previous or next recipe. initView looks up the views and must run
 * before initData, because initData sets the visibility of buttons found there. initData picks one
 * of two ways to navigate: in menu mode the neighbours come from an "@"-separated id list and a
 * position, and otherwise they come from database lookups around the opening id. A three-recipe
 * window (previous, current, next) is then shifted on each next or previous click. setRecipeData
 * fills every view from the recipe's asset text.
 */
package com.mimevia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevia.customview.SafeClickImageView;
import com.mimevia.database.DatabaseHelper;
import com.mimevia.model.Recipe;
import com.mimevia.utils.UIUtils;
import com.mimevia.utils.Util;
import com.mimevia.utils.UtilEncrypt;
import com.misato.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RecipeDetailActivity extends BaseActivity {

	private SafeClickImageView ingredientBtn, directionBtn, noteBtn,btnNext, btnPre,btnAddToMyMenu,btnShare,btnLike;
	/**
	 * Sliding window of recipes. nextRecipe and preRecipe are null when there is no neighbour, and
	 * the matching button is then hidden, so a click never passes null to setRecipeData.
	 */
	private Recipe currentRecipe, nextRecipe, preRecipe;	
	private TextView ingredientTv, directionTv, noteTv;
	private ImageView recipeImg;
	/**
	 * textSearch and favouriteFlg are passed unchanged to every database lookup in this class.
	 */
	private String textSearch = "";
	private int favouriteFlg = 0;
	private boolean isMenu = false;
	/**
	 * In menu mode, recipesId holds "@"-joined ids and pos indexes recipesIdArr. For example,
	 * "12@7@30" with pos 1 gives current 7, next 30 and previous 12.
	 */
	private String recipesId = "";
	private int pos;
	String[] recipesIdArr;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see com.mimevia.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		// The layout must be set before the findViewById calls below, or they find nothing.
		setContentView(R.layout.activity_recipe_detail);
		super.initView();
		hideImageBtnRight();
		btnNext = (SafeClickImageView) findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
		btnPre = (SafeClickImageView) findViewById(R.id.btn_pre);
		btnPre.setOnClickListener(this);
		ingredientTv = (TextView) findViewById(R.id.ingredient_tv);
		directionTv = (TextView) findViewById(R.id.direction_tv);
		noteTv = (TextView) findViewById(R.id.note_tv);
		setImageBtnLeft(R.drawable.back_btn);
		ingredientBtn = (SafeClickImageView) findViewById(R.id.recipe_detail_btn1);
		ingredientBtn.setOnClickListener(this);
		// The disabled button marks the active tab. Ingredients are shown first, matching
		// setRecipeData, which makes only the ingredient text visible.
		ingredientBtn.setEnabled(false);
		directionBtn = (SafeClickImageView) findViewById(R.id.recipe_detail_btn2);
		directionBtn.setOnClickListener(this);
		noteBtn = (SafeClickImageView) findViewById(R.id.recipe_detail_btn3);
		noteBtn.setOnClickListener(this);
		recipeImg = (ImageView) findViewById(R.id.recipe_img);
		btnAddToMyMenu =  (SafeClickImageView) findViewById(R.id.btn_add_menu);
		btnAddToMyMenu.setOnClickListener(this);
		btnShare = (SafeClickImageView) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);
		btnLike =  (SafeClickImageView) findViewById(R.id.btn_like);
		btnLike.setOnClickListener(this);
	}

	/* (non-Javadoc)
	 * @see com.mimevia.BaseActivity#initData()
	 */
	@Override
	protected void initData() {
		super.initData();
		// db is an inherited field. It is created here because every lookup and favourite update
		// in this class goes through it.
		db = new DatabaseHelper(getApplicationContext());
		int id = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("id")){
				id = extras.getInt("id");
			}
			if (extras.containsKey("text_search")){
				textSearch = extras.getString("text_search");
			}
			if (extras.containsKey("favourite_flag")){
				favouriteFlg = extras.getInt("favourite_flag");
			}
			if(extras.containsKey("is_menu")){
				isMenu = extras.getBoolean("is_menu",false);
			}
			if(extras.containsKey("position")){
				pos = extras.getInt("position");
			}
			if(extras.containsKey("recipes_id")){
				recipesId = extras.getString("recipes_id");
			}
		}

		// Menu mode hides the add-to-menu button, so a recipe reached from a menu cannot be added
		// again from here.
		if(isMenu) {
			btnAddToMyMenu.setVisibility(View.INVISIBLE);
			recipesIdArr = recipesId.split("@");

			// pos defaults to 0 when the "position" extra is absent.
			if(recipesIdArr.length>0 && pos != -1 ) {
				int recipeId = -1;
				try {
					// A failed parse leaves recipeId at its previous value: -1 here, and the
					// current recipe's id for the neighbour lookups below.
					recipeId = Integer.parseInt(recipesIdArr[pos]);
				}catch(Exception e){}
				currentRecipe = db.getRecipeById(recipeId, textSearch, favouriteFlg);

				if(pos+1 < recipesIdArr.length) {
					try {
						recipeId = Integer.parseInt(recipesIdArr[pos+1]);
					}catch(Exception e){}
					nextRecipe = db.getRecipeById(recipeId, textSearch, favouriteFlg);
				}else{
					nextRecipe = null;
				}

				if((pos-1) >= 0) {
					try {
						recipeId = Integer.parseInt(recipesIdArr[pos-1]);
					}catch(Exception e){}
					preRecipe = db.getRecipeById(recipeId, textSearch, favouriteFlg);
				}else {
					preRecipe = null;
				}
			}
		}else {

			// Outside menu mode, id stays 0 if the "id" extra is missing, and both neighbours are
			// found by the database relative to that id.
			currentRecipe = db.getRecipeById(id, textSearch, favouriteFlg);
			nextRecipe = db.getNextRecipeById(id, textSearch, favouriteFlg);
			preRecipe = db.getPreRecipeById(id, textSearch, favouriteFlg);
		}

		// set body data
		if(currentRecipe != null) {
			setRecipeData(currentRecipe);
		}

		// check show btn next - pre
		if(nextRecipe != null) {
			btnNext.setVisibility(View.VISIBLE);
		}else {
			btnNext.setVisibility(View.INVISIBLE);
		}
		if(preRecipe != null) {
			btnPre.setVisibility(View.VISIBLE);
		}else {
			btnPre.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * setData for recipe detail per recipe
	 */
	private void setRecipeData(Recipe recipe){
		// set image
		Bitmap bm = Util.getImage(RecipeDetailActivity.this, recipe.getSrcImg());
		// Corners are rounded with a radius of 20 before display.
		recipeImg.setImageBitmap(UIUtils.getRoundedCornerBitmap(bm, 20));

		if(recipe.getFavouriteFlg() == 1) {
			btnLike.setImageResource(R.drawable.like_btn);
		}else {
			btnLike.setImageResource(R.drawable.un_like_btn);
		}
		// Each recipe opens on its ingredients, so the Ingredients tab is the one marked.
		ingredientBtn.setEnabled(false);
		directionBtn.setEnabled(true);
		noteBtn.setEnabled(true);

		// set text for ingredientTv , directionTv, noteTv
		AssetManager am = getAssets();
		InputStream is;
		try {
			is = am.open(recipe.getSrcText());
			// The whole asset is read in one go, sized by available(). It is then decrypted and
			// split on "@@" into title, note, ingredients and directions, in that order. For
			// example, "Soup@@tip@@water@@boil" sets the title to "Soup" and shows "water" as the
			// ingredients.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			String text = new String(buffer);
			text = UtilEncrypt.decrypt(text);
			String[] recipeParts = text.split("@@");
			if (recipeParts != null) {
				if (recipeParts.length > 0) {
					setTitle(recipeParts[0].trim());
				}
				// A missing part leaves that view holding the previous recipe's text. With three
				// parts, for example, directionTv keeps its old contents.
				if (recipeParts.length > 1) {
					// note data
					noteTv.setText(recipeParts[1]);
					noteTv.setVisibility(View.GONE);
				}

				if (recipeParts.length > 2) {
					// get ingredients data
					ingredientTv.setText(recipeParts[2]);
					ingredientTv.setVisibility(View.VISIBLE);
				}
				if (recipeParts.length > 3) {
					// Direction data
					directionTv.setText(recipeParts[3]);
					directionTv.setVisibility(View.GONE);
				}
			}

		}catch (Exception ex) {
			// On a read or decrypt failure, only the stack trace is printed, and the image, like
			// button and tabs already set above stay as they are.
			ex.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recipe_detail_btn1:
			// This counter lives in the application and is shared by the tab and next/previous
			// clicks. An interstitial loads each time it reaches a multiple of 16, e.g. going from
			// 15 to 16.
			RecipeApplication.getInstance().countClickNextPreAtDetailRecipe++;
			if(RecipeApplication.getInstance().countClickNextPreAtDetailRecipe % 16 == 0){
				loadInterstitialAd();
			}


			ingredientTv.setVisibility(View.VISIBLE);
			directionTv.setVisibility(View.GONE);
			noteTv.setVisibility(View.GONE);
			ingredientBtn.setEnabled(false);
			directionBtn.setEnabled(true);
			noteBtn.setEnabled(true);
			break;

		case R.id.recipe_detail_btn2:
			RecipeApplication.getInstance().countClickNextPreAtDetailRecipe++;
			if(RecipeApplication.getInstance().countClickNextPreAtDetailRecipe % 16 == 0){
				loadInterstitialAd();
			}


			ingredientTv.setVisibility(View.GONE);
			directionTv.setVisibility(View.VISIBLE);
			noteTv.setVisibility(View.GONE);
			ingredientBtn.setEnabled(true);
			directionBtn.setEnabled(false);
			noteBtn.setEnabled(true);



			break;

		case R.id.recipe_detail_btn3:
			RecipeApplication.getInstance().countClickNextPreAtDetailRecipe++;
			if(RecipeApplication.getInstance().countClickNextPreAtDetailRecipe % 16 == 0){
				loadInterstitialAd();
			}


			ingredientTv.setVisibility(View.GONE);
			directionTv.setVisibility(View.GONE);
			noteTv.setVisibility(View.VISIBLE);
			ingredientBtn.setEnabled(true);
			directionBtn.setEnabled(true);
			noteBtn.setEnabled(false);

			break;

		case R.id.btn_pre:
			RecipeApplication.getInstance().countClickNextPreAtDetailRecipe++;
			if(RecipeApplication.getInstance().countClickNextPreAtDetailRecipe % 16 == 0){
				loadInterstitialAd();
			}

			// The new recipe is shown first and the window is shifted after it, so the old current
			// recipe becomes nextRecipe.
			setRecipeData(preRecipe);
			nextRecipe = currentRecipe;
			currentRecipe = preRecipe;
			if(isMenu) {
				// pos moves back one and the new previous recipe is read from index pos-1. For
				// example, pos 2 becomes 1 and index 0 is loaded; at pos 0 preRecipe becomes null.
				pos--;
				int recipeId = -1;
				if(recipesIdArr.length>0 && pos != -1 ) {
					if ((pos - 1) >= 0) {
						try {
							recipeId = Integer.parseInt(recipesIdArr[pos - 1]);
						}catch(Exception e) {}
						preRecipe = db.getRecipeById(recipeId, textSearch, favouriteFlg);
					} else {
						preRecipe = null;
					}
				}
			}else {
				// preRecipe still holds the recipe now on screen, so this fetches the one before
				// it.
				preRecipe = db.getPreRecipeById(preRecipe.getId(), textSearch, favouriteFlg);
			}

			if(nextRecipe != null) {
				btnNext.setVisibility(View.VISIBLE);
			}else {
				btnNext.setVisibility(View.INVISIBLE);
			}
			if(preRecipe != null) {
				btnPre.setVisibility(View.VISIBLE);
			}else {
				btnPre.setVisibility(View.INVISIBLE);
			}

			break;

		case R.id.btn_add_menu:
			Intent i = new Intent(RecipeDetailActivity.this,MenuActivity.class);
			// MenuActivity receives the current recipe's id and name.
			i.putExtra("recipe_id",currentRecipe.getId());
			i.putExtra("recipe_name",currentRecipe.getRecipeName());
			startActivity(i);
			break;

		case R.id.btn_share:
			// The dialog's choice arrives in dialogShareEvent, which picks the app filter for
			// share.
			showDialog(0);

			break;

		case R.id.btn_like:
			// The favourite flag is written to the database and mirrored on the in-memory recipe,
			// so a second click toggles it back.
			if(currentRecipe.getFavouriteFlg() == 1){
				db.updateFavouriteFlg(currentRecipe.getId(), 0);
				currentRecipe.setFavouriteFlg(0);
				btnLike.setImageResource(R.drawable.un_like_btn);
			}else {
				db.updateFavouriteFlg(currentRecipe.getId(), 1);
				currentRecipe.setFavouriteFlg(1);
				btnLike.setImageResource(R.drawable.like_btn);
			}
			break;

		case R.id.btn_next:

			RecipeApplication.getInstance().countClickNextPreAtDetailRecipe++;
			if(RecipeApplication.getInstance().countClickNextPreAtDetailRecipe % 16 == 0){
				loadInterstitialAd();
			}

			// set data
			setRecipeData(nextRecipe);
			preRecipe = currentRecipe;
			currentRecipe = nextRecipe;
			if(isMenu) {
				pos++;
				int recipeId = -1;
				if(recipesIdArr.length>0 && pos != -1 ) {
					// After pos++, the next recipe is read from pos+1. For example, with three ids
					// and pos now 2, nextRecipe becomes null.
					if ((pos+1) < recipesIdArr.length) {
						try {
							recipeId = Integer.parseInt(recipesIdArr[pos + 1]);
						}catch(Exception e) {}
						nextRecipe = db.getRecipeById(recipeId, textSearch, favouriteFlg);
					} else {
						nextRecipe = null;
					}
				}
			}else {
				// nextRecipe still holds the recipe now on screen, so this fetches the one after
				// it.
				nextRecipe = db.getNextRecipeById(nextRecipe.getId(), textSearch, favouriteFlg);
			}
			// set data of next Btn + pre Btn
			if (nextRecipe != null) {
				btnNext.setVisibility(View.VISIBLE);
			} else {
				btnNext.setVisibility(View.INVISIBLE);
			}
			if (preRecipe != null) {
				btnPre.setVisibility(View.VISIBLE);
			} else {
				btnPre.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.header_btn1:
			// header_btn1 carries the back image set in initView, and closing the activity returns
			// to the caller.
			finish();
			break;
		}
	}

	@SuppressLint("DefaultLocale")
	private void share(String nameApp) {
		try {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			List<ResolveInfo> resInfo = getPackageManager()
					.queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(
							android.content.Intent.ACTION_SEND);
					targetedShare.setType("text/plain");
					if (info.activityInfo.packageName.toLowerCase().contains(
							nameApp)
							|| info.activityInfo.name.toLowerCase().contains(
									nameApp)) {
						// Subject and body both get the same text, built from the current recipe's
						// name.
						String textShare = "How to cook "+ currentRecipe.getRecipeName() +"? get the best free cooking app at https://play.google.com/store/apps/details?id=com.misato";
						targetedShare.putExtra(Intent.EXTRA_SUBJECT,
								textShare);
						targetedShare.putExtra(Intent.EXTRA_TEXT,
								textShare);
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
					}
				}
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0), "Select app to share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents.toArray(new Parcelable[] {}));
				startActivity(chooserIntent);
			}
		} catch (Exception e) {

		}
	}

	/*user click to choose what share method*/
	@Override
	protected void dialogShareEvent(int pos) {
		// Indices 0 to 2 map to the three filter strings; any other index shares nothing.
		switch (pos) {
		case 0:
			share("facebook");
			break;

		case 1:
			share("twitter");
			break;

		case 2:
			share("gmail");
			break;
		}
	}
}
