/*
 * Turns MainMenu entries into grid cells, each with an image and a titled button, and sends taps
 * on either view to MainMenuActivity.viewContent. Cells are recycled, with their child views
 * cached in a ViewHolder stored as the row tag. The context must be a MainMenuActivity, because
 * the click handlers cast it.
 */
package com.lorrevo.cocmaps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

public class MainMenuAdapter extends ArrayAdapter<MainMenu> {
	private final Activity context;
	private ArrayList<MainMenu> values;

	public MainMenuAdapter(Activity context, ArrayList<MainMenu> values) {
		super(context, R.layout.main_menu_list_item, values);
		this.context = context;
		this.values = values;
	}

	/**
	 * Cached child views kept as the row tag, so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		public ImageView image;
		public Button action;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			// A null parent means the item layout's root layout params are ignored.
			rowView = inflater.inflate(R.layout.main_menu_list_item, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.image = (ImageView) rowView.findViewById(R.id.image);
			viewHolder.action = (Button) rowView.findViewById(R.id.action);
			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();

		holder.action.setText(values.get(position).getTitle());
		holder.image.setImageResource(values.get(position).getImage());

		final MainMenu m = values.get(position);
		// Listeners are reassigned on every bind so that a recycled row acts on its current entry,
		// not the one it showed before.
		holder.action.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
					((MainMenuActivity) context).viewContent(m);
			}
		});

		holder.image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				((MainMenuActivity) context).viewContent(m);
			}
		});
		return rowView;

	}

	public int getCount() { //return how many items in adapter
		return values.size();
	}

	public MainMenu getItem(int position) { //return what is item at position
		return values.get(position);
	}

	public long getItemId(int position) { //get itemID by position
		// Uses the position as the id, so ids change if the list order changes.
		return position;
	}
}
