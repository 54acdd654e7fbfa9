package com.mimevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevia.model.Recipe;
import com.mimevia.utils.Util;
import com.misato.R;

import java.util.ArrayList;

/**
 * Grid cells of recipes, image and name. The adapter works on the list it is given, so the
 * activity's list and the grid stay the same.
 */
public class RecipeAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<Recipe> list;

	public RecipeAdapter(Context context, ArrayList<Recipe> list) {
		this.context = context;
		this.list = list;
	}

	public void addItem(ArrayList<Recipe> items) {
		list.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recipe, parent, false);
		}
		Recipe recipe = list.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.recipe_item_img);
		img.setImageBitmap(Util.getImage(context, recipe.getSrcImg()));
		TextView name = (TextView) convertView.findViewById(R.id.recipe_item_name);
		name.setText(recipe.getRecipeName());
		return convertView;
	}
}
