/*
 * Recipe grid cells for the favourites screen. An edit mode gives each cell a remove control that
 * clears the recipe's favourite flag in the database and drops the recipe from the list shared
 * with the activity.
 */
package com.mimevia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimevia.database.DatabaseHelper;
import com.mimevia.model.Recipe;
import com.misato.R;

import java.util.ArrayList;

/**
 * Recipe cells of the favourites grid. While editing, each cell shows a remove control that unlikes
 * its recipe and takes it off the grid.
 */
public class FavouriteAdapter extends RecipeAdapter {
	/**
	 * Every bind reads this flag, so a change shows only once the grid redraws, which dataChange
	 * forces.
	 */
	private boolean editing;

	public FavouriteAdapter(Context context, ArrayList<Recipe> list, boolean editing) {
		super(context, list);
		this.editing = editing;
	}

	public void addItem(ArrayList<Recipe> items, boolean editing) {
		this.editing = editing;
		addItem(items);
	}

	public void dataChange(boolean editing) {
		this.editing = editing;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final Recipe recipe = list.get(position);
		ImageView remove = (ImageView) view.findViewById(R.id.recipe_item_remove);
		remove.setVisibility(editing ? View.VISIBLE : View.GONE);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The database is updated before the list changes. The recipe captured at bind
				// time is removed by identity, so a recycled cell removes the recipe it last
				// showed.
				new DatabaseHelper(context).updateFavouriteFlg(recipe.getId(), 0);
				list.remove(recipe);
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
