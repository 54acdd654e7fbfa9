/*
 * Binds each menu to a row with its name, its recipe count and a delete control that removes the
 * menu from both the database and the list the activity holds.
 */
package com.mimevia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevia.database.DatabaseHelper;
import com.mimevia.model.MyMenu;
import com.misato.R;

import java.util.ArrayList;

/**
 * Rows of menus: the name, the number of recipes counted from the "@"-separated recipes_id, and a
 * delete control.
 */
public class MenuAdapter extends ItemAdapter<MyMenu> {
	public MenuAdapter(Context context, ArrayList<MyMenu> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_menu, parent, false);
		}
		final MyMenu menu = list.get(position);
		String recipesId = menu.getRecipesId();
		// Null or empty ids count as 0, and "1@2" splits into two tokens. split drops trailing
		// empty tokens, so "1@2@" also counts as 2.
		int count = (recipesId == null || recipesId.equals("")) ? 0 : recipesId.split("@").length;
		((TextView) convertView.findViewById(R.id.menu_row_name)).setText(menu.getName());
		((TextView) convertView.findViewById(R.id.menu_row_count)).setText(count + " recipes");
		ImageView delete = (ImageView) convertView.findViewById(R.id.menu_row_delete);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is deleted by id first, then the same object leaves the list and the
				// rows redraw.
				new DatabaseHelper(context).deleteMenu(menu.getId());
				list.remove(menu);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
