/*
 * Shows one menu's dates, note and recipes, and lets the user remove a recipe from the menu or
 * open one. onResume reloads the menu by the "menu_id" extra each time and turns its "@"-separated
 * recipe ids into a comma list for DatabaseHelper.getRecipeByRecipesId. It then rebuilds the rows,
 * so changes made in CreateMenuActivity show on return. Each row's delete and open handlers work
 * on the current id string in the menu field rather than on list.
 */
package com.mimevia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevia.database.DatabaseHelper;
import com.mimevia.model.MyMenu;
import com.mimevia.model.Recipe;
import com.mimevia.utils.UIUtils;
import com.mimevia.utils.Util;
import com.misato.R;

import java.util.ArrayList;

public class MenuDetailActivity extends BaseActivity {
	private ArrayList<Recipe> list;
	private LinearLayout lv;
	private MyMenu menu;
	private TextView createTimeTv,scheduleTimeTv,noteTv;
	/**
	 * Stays 0 when the intent carries no extras.
	 */
	private int menu_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		Bundle extras = getIntent().getExtras();	
		if (extras != null) {
			menu_id = extras.getInt("menu_id");
		}
		list = new ArrayList<Recipe>();
		menu = db.getMenuById(menu_id);
		if (menu != null) {
			setTitle(menu.getName());
			createTimeTv.setText(menu.getCreateDate());
			scheduleTimeTv.setText(menu.getScheduleTime());
			noteTv.setText(menu.getNote());
			if (!menu.getRecipesId().equals("")) {
				String[] recipesId = menu.getRecipesId().split("@");
				if (recipesId != null && recipesId.length > 0) {
					// For "3@7@12" the loop builds "3,7,12".
					String ids = "";
					for (int i = 0; i < recipesId.length; i++) {
						if (i == 0) {
							ids = ids + recipesId[i];
						} else {
							ids = ids + "," + recipesId[i];
						}
					}
					list = db.getRecipeByRecipesId(ids);
				}				
			}
		}		
		addItemToListView(list);
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_menu_detail);
		super.initView();
		lv = (LinearLayout) findViewById(R.id.list_recipe);
		setImageBtnLeft(R.drawable.back_btn);
		setImageBtnRight(R.drawable.edit_btn);
		createTimeTv = (TextView) findViewById(R.id.create_time_tv);
		scheduleTimeTv = (TextView) findViewById(R.id.schedule_time_tv);
		noteTv = (TextView) findViewById(R.id.note_tv);
	}

	@Override
	protected void initData() {
		super.initData();
		db = new DatabaseHelper(getApplicationContext());
		list = new ArrayList<Recipe>();
	}

	private void addItemToListView(final ArrayList<Recipe> list) {
		if (lv != null) {
			// Clearing first stops repeated onResume calls from stacking duplicate rows.
			lv.removeAllViews();
		}		
		for (int i = 0; i < list.size(); i++) {
			// Copied into a final local so the click handlers can look up this row's recipe.
			final int ind = i;
			LinearLayout ll;
			ImageView img;
			ImageView btnDelete;
			final TextView title;
			final View itemView = ((LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.item_menu_recipe, null, false);
			ll = (LinearLayout) itemView.findViewById(R.id.item_menu);
			img = (ImageView) itemView.findViewById(R.id.menu_item_image);
			btnDelete = (ImageView) itemView
					.findViewById(R.id.menu_btn_delete);
			title = (TextView) itemView
					.findViewById(R.id.menu_item_label);
			title.setText(list.get(i).getRecipeName());			
			btnDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String recipesId = menu.getRecipesId();
					String recipesIdNew = "";
					if (recipesId != null && !recipesId.equals("")) {
						String[] recipesIdArr = recipesId.split("@");
						if (recipesIdArr.length > 0) {
							for (int j = 0; j < recipesIdArr.length; j++) {
								// Keeps every id except this row's and re-joins them with "@", so
								// deleting 7 from "3@7@12" gives "3@12". Every copy of the id is
								// dropped.
								if (!recipesIdArr[j].equals("" + list.get(ind).getId())) {
									if (recipesIdNew.length() > 0) {
										recipesIdNew = recipesIdNew + "@" + recipesIdArr[j];
									} else {
										recipesIdNew = recipesIdNew + recipesIdArr[j];
									}
								}
							}
						}
					}
					db.updateRecipesId(menu.getId(), recipesIdNew);
					menu.setRecipesId(recipesIdNew);
					// Only the view is removed. list keeps the recipe until the next rebuild,
					// while the menu's id string already reflects the removal.
					lv.removeView(itemView);
				}
			});
			ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stays -1 when this recipe's id is no longer in the menu's string.
					int pos = -1;
					String recipesId = menu.getRecipesId();
					if (recipesId != null && !recipesId.equals("")) {
						String[] recipesIdArr = recipesId.split("@");
						if (recipesIdArr.length > 0) {
							for (int j = 0; j < recipesIdArr.length; j++) {
								// The position is the first index of this id in the stored order,
								// which may differ from the row's index in list.
								if (recipesIdArr[j].equals("" + list.get(ind).getId())) {
									pos = j;
									break;
								}
							}
						}
					}
					Intent intent = new Intent(MenuDetailActivity.this, RecipeDetailActivity.class);
					intent.putExtra("is_menu", true);
					intent.putExtra("position", pos);
					intent.putExtra("recipes_id", recipesId);
					startActivity(intent);
				}
			});
			// The bitmap's corners are rounded with a radius of 15.
			img.setImageBitmap(UIUtils.getRoundedCornerBitmap(
					Util.getImage(MenuDetailActivity.this, list.get(i).getSrcImg()), 15));
			lv.addView(itemView);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_btn1:
			finish();
			break;
		case R.id.header_btn2:
			Intent intent2 = new Intent(MenuDetailActivity.this,CreateMenuActivity.class);
			// Hands the shown menu's id to CreateMenuActivity.
			intent2.putExtra("menu_id", menu_id);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	
}
