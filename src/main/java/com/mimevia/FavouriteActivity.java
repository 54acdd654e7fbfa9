/*
 * Grid of favourite recipes with a search box, an edit toggle and a tap that opens each recipe's
 * detail screen. The list is reloaded from the database on every onResume, filtered by the current
 * search text, and a new FavouriteAdapter is set each time, so changes made on the detail screen
 * show up on return. The right header button flips edit mode and passes it to the adapter, and
 * text changes refilter through the watcher.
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

import com.mimevia.adapter.FavouriteAdapter;
import com.mimevia.database.DatabaseHelper;
import com.mimevia.model.Recipe;
import com.misato.R;

import java.util.ArrayList;

public class FavouriteActivity extends BaseActivity implements AdapterView.OnItemClickListener { 

	/**
	 * Kept across resumes and passed to each new adapter, so edit mode survives a return from the
	 * detail screen.
	 */
	private boolean isEditing = false;
	private GridView grid;
	private FavouriteAdapter adapter;
	private ArrayList<Recipe> listRecipe = new ArrayList<Recipe>();
	private EditText searchStr;
	private ImageView searchCancelBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_favourite);
		super.initView();
		setImageBtnLeft(R.drawable.back_btn);
		setImageBtnRight(R.drawable.edit_btn);
		grid = (GridView) findViewById(R.id.favourite_grid);
		grid.setOnItemClickListener(this);
		searchStr = (EditText) findViewById(R.id.favourite_search_et);
		// watcher is a field initializer, so it already exists when initView runs from onCreate.
		searchStr.addTextChangedListener(watcher);
		searchCancelBtn = (ImageView) findViewById(R.id.favourite_search_cancel_btn);
		searchCancelBtn.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		setTitle("Favourite");
		db = new DatabaseHelper(getApplicationContext());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reusing the search text keeps the same filtered list after returning from the detail
		// screen.
		listRecipe = db.searchRecipeFavouriteByName(searchStr.getText().toString().trim());
		Log.e("Recipe Count", "Recipe count: " + listRecipe.size());
		adapter = new FavouriteAdapter(this, listRecipe, isEditing);
		adapter.notifyDataSetChanged();
		grid.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_btn1:
				this.finish();
				break;
			case R.id.header_btn2:
				// Switching mode swaps the icon between edit and done and tells the adapter,
				// without reloading the list.
				if (!isEditing) {
					isEditing = true;
					setImageBtnRight(R.drawable.done_btn);
					adapter.dataChange(isEditing);
				}
				else {
					isEditing = false;
					setImageBtnRight(R.drawable.edit_btn);
					adapter.dataChange(isEditing);
				}
				break;
			case R.id.favourite_search_cancel_btn:
				searchStr.setText("");
				hideKeyboard();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent(this, RecipeDetailActivity.class);
		i.putExtra("id", listRecipe.get(position).getId());
		i.putExtra("text_search", searchStr.getText().toString().trim());
		// favourite_flag 1 marks a launch from this screen; ListRecipeActivity sends 0.
		i.putExtra("favourite_flag", 1);
		startActivity(i);
	}
	
	TextWatcher watcher = new TextWatcher() {
	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
	            int count) {

	    	// Each change queries with the untrimmed text, while onResume trims it; the held list
	    	// is cleared before the adapter gets the new results.
	    	ArrayList<Recipe> searchList = db.searchRecipeFavouriteByName(s.toString());
			listRecipe.clear();
			adapter.addItem(searchList, isEditing);
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
	            int after) {
	    }

	    @Override
	    public void afterTextChanged(Editable s) {
	    }
	};
}
