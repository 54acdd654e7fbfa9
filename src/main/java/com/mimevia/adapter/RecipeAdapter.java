/*
 * Fills recipe grid cells with the image found at each recipe's srcImg path and with its name,
 * reusing recycled cells. FavouriteAdapter builds on these cells.
 */
package com.mimevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevia.model.Recipe;
import com.mimevia.utils.Util;
import com.misato.R;

import java.util.ArrayList;

/**
 * Grid cells of recipes, image and name.
 */
public class RecipeAdapter extends ItemAdapter<Recipe> {
	public RecipeAdapter(Context context, ArrayList<Recipe> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recipe, parent, false);
		}
		Recipe recipe = list.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.recipe_item_img);
		// Both fields are set on every bind, because a recycled cell still holds the previous
		// recipe's image and name.
		img.setImageBitmap(Util.getImage(context, recipe.getSrcImg()));
		TextView name = (TextView) convertView.findViewById(R.id.recipe_item_name);
		name.setText(recipe.getRecipeName());
		return convertView;
	}
}
