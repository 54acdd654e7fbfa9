/*
 * Main grid of all recipes with a name search, header buttons to the menu and favourite screens,
 * and a tap that opens the detail screen. initData loads every recipe once and binds a
 * RecipeAdapter, and the text watcher then refilters through searchRecipeByName on each change.
 * Taps are counted on the RecipeApplication singleton to show an interstitial on every sixth one.
 */
package com.mimevia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.mimevia.adapter.RecipeAdapter;
import com.mimevia.database.DatabaseHelper;
import com.mimevia.model.Recipe;
import com.misato.R;

import java.util.ArrayList;

public class ListRecipeActivity extends BaseActivity implements AdapterView.OnItemClickListener { 

	private GridView grid;
	private RecipeAdapter adapter;
	private ArrayList<Recipe> listRecipe = new ArrayList<Recipe>();
	private EditText searchStr;
	private ImageView searchCancelBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_list_recipe);
		super.initView();
		grid = (GridView) findViewById(R.id.grid_recipe);
		grid.setOnItemClickListener(this);
		searchStr = (EditText) findViewById(R.id.search_et);
		// watcher is a field initializer, so it is already set when initView runs from onCreate.
		searchStr.addTextChangedListener(watcher);
		searchCancelBtn = (ImageView) findViewById(R.id.search_cancel_btn);
		searchCancelBtn.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		setTitle("Filipino Recipes");
		db = new DatabaseHelper(getApplicationContext());
		listRecipe = db.getAllRecipe();
		Log.e("Recipe Count", "Recipe count: " + listRecipe.size());
		adapter = new RecipeAdapter(this, listRecipe);
		adapter.notifyDataSetChanged();
		grid.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The count lives on the application, so it carries across visits to this screen: taps 6,
		// 12, 18 and so on show an ad before the detail screen opens.
		RecipeApplication.getInstance().countClickAtListRecipe++;
		if (RecipeApplication.getInstance().countClickAtListRecipe % 6 == 0)
			loadInterstitialAd();
		
		Intent i = new Intent(this, RecipeDetailActivity.class);
		i.putExtra("id", listRecipe.get(position).getId());
		i.putExtra("text_search", searchStr.getText().toString().trim());
		// favourite_flag 0 marks a launch from the full list.
		i.putExtra("favourite_flag", 0);
		startActivity(i);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_btn1:
				// Here the left header button opens the menu screen instead of finishing.
				Intent intent = new Intent(this, MenuActivity.class);
				startActivity(intent);
				break;
			case R.id.header_btn2:
				Intent favo = new Intent(this, FavouriteActivity.class);
				startActivity(favo);
				break;
			case R.id.search_cancel_btn:
				searchStr.setText("");
				hideKeyboard();
				break;
			default:
				break;
		}
	}
	
	TextWatcher watcher = new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {

	    	// The untrimmed text is searched, while the text sent to the detail screen is trimmed.
	    	ArrayList<Recipe> searchList = db.searchRecipeByName(s.toString());
			listRecipe.clear();
			adapter.addItem(searchList);
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	};
}
