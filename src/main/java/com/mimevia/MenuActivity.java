/*
 * Lists the saved menus and works in one of two modes, chosen by the launching intent. With
 * extras, recipeId and recipeName describe a recipe to add. Tapping a menu then appends that id to
 * the menu's "@"-separated recipe id string, once per activity instance, and an empty menu table
 * prompts the user to create one. Without extras, tapping a menu opens MenuDetailActivity for it.
 * The list is refilled from the database in every onResume, so menus created elsewhere appear on
 * return.
 */
package com.mimevia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimevia.adapter.MenuAdapter;
import com.mimevia.database.DatabaseHelper;
import com.mimevia.model.MyMenu;
import com.misato.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private MenuAdapter adapter;
	private ArrayList<MyMenu> list;
	private ListView lv;
	/**
	 * Null means browse mode. Bundle.getInt returns 0 when the key is absent, so any extras at all
	 * switch the screen to add mode.
	 */
	private Integer recipeId=null;
	private String recipeName="";
	/**
	 * Set after the first successful add, so later taps in add mode do nothing.
	 */
	private boolean finishAdd = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// The adapter was built on this same list, so clearing it first keeps repeated resumes
		// from stacking duplicate rows.
		list.clear();
		
		ArrayList<MyMenu> listMenu = db.getAllMenu();
		adapter.addItem(listMenu);
	}	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_menu);		
		super.initView();
		setImageBtnLeft(R.drawable.back_btn);
		setImageBtnRight(R.drawable.add_btn);
		lv = (ListView) findViewById(R.id.menu_lv);
	}
	@Override
	protected void initData() {
		super.initData();
		setTitle("My Menu");
		db = new DatabaseHelper(getApplicationContext());
		Bundle extras = getIntent().getExtras();	
		if (extras != null) {
			recipeId = extras.getInt("recipe_id");
			recipeName = extras.getString("recipe_name");
		}
		list = new ArrayList<MyMenu>();
		adapter = new MenuAdapter(this, list);
		// lv must already have been set by initView before this runs.
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		if (recipeId != null) {
			if (db.getAllMenu().size() == 0) {				
				createMenu();
			}
		}

	}
	private void createMenu(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so the user has to answer Yes or No, and Yes opens
		// CreateMenuActivity.
		builder.setMessage("Would you like to create a new one?")
				.setTitle("There is no Menu")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(MenuActivity.this,CreateMenuActivity.class);
								startActivity(intent);
								dialog.cancel();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_btn1:
			finish();
			break;
		case R.id.header_btn2:
			Intent intent = new Intent(MenuActivity.this,CreateMenuActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (recipeId != null) {
			if (!finishAdd) {
				String newRecipesId = "";
				MyMenu menu = list.get(position);
				if (menu.getRecipesId() != null && !menu.getRecipesId().equals("")) {
					// Check Have  recipe in the menu?					
					if (checkRecipeExistInMenu(menu.getRecipesId(), recipeId)) {
						showAlertMessage("The recipes has already added to this menu!", "Message");
						return;
					}
					// Ids are joined with "@", so a menu holding "3@7" becomes "3@7@12" when
					// recipe 12 is added.
					newRecipesId = menu.getRecipesId() + "@" + recipeId;
				} else {
					newRecipesId = "" + recipeId;
				}
				// Both the database and the in-memory item are updated, so the row redraws without
				// a reload.
				db.updateRecipesId(menu.getId(), newRecipesId);
				menu.setRecipesId(newRecipesId);
				adapter.notifyDataSetChanged();
				finishAdd = true;
				String message = "Added " + recipeName
						+ " recipe to the new menu";
				showAlertMessage(message, "Message");
			}
		} else {
			Intent intent = new Intent(MenuActivity.this,MenuDetailActivity.class);
			intent.putExtra("menu_id", list.get(position).getId());
			startActivity(intent);
		}

	}
	private boolean checkRecipeExistInMenu(String recipeList, int recipeId) {
		// Tokens must match exactly: in "3@12", recipe 1 is not found even though "1" appears in
		// the string.
		String[] arr = recipeList.split("@");
		return Arrays.asList(arr).contains("" + recipeId);
	}
}
