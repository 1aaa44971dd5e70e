/*
 * Binds BaseMap entries to list rows. Each row shows a thumbnail that Picasso loads from a URL
 * built from the entry's hall, type and image name, a label with the map id, and its view and
 * download counts. The download button passes the map and its position to MainActivity.viewData,
 * so the context must be a MainActivity. Rows are recycled through a tagged ViewHolder.
 */
package com.lorrevo.cocmaps;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MapAdapter extends ArrayAdapter<BaseMap> {
	private final Activity context;
	private ArrayList<BaseMap> values;

	public MapAdapter(Activity context, ArrayList<BaseMap> values) {
		super(context, R.layout.map_list_item, values);
		this.context = context;
		this.values = values;
	}

	static class ViewHolder {
		public ImageView image;
		public Button download;
		public TextView info, details;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			rowView = inflater.inflate(R.layout.map_list_item, null);
			ViewHolder viewHolder = new ViewHolder();

			viewHolder.image = (ImageView) rowView.findViewById(R.id.image);
			viewHolder.info = (TextView) rowView.findViewById(R.id.info);
			viewHolder.details = (TextView) rowView.findViewById(R.id.details);
			viewHolder.download = (Button) rowView.findViewById(R.id.download);
			rowView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) rowView.getTag();

		// For example, hall 9, type "war" and image "a.jpg" produce the path
		// ".../thumbs/hall9/war/a.jpg".
		String hall = "hall" + values.get(position).getHall();
		String type = values.get(position).getType();
		String image = "http://layouts.example/img/uploads/layouts/thumbs/" + hall + "/" + type + "/" + values.get(position).getImage();
		// The placeholder shows while loading and also on failure. Loading into a recycled
		// ImageView replaces the request that view had before.
		Picasso.with(context).load(image).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.image);


		String info = "Map #" + values.get(position).getId();
		holder.info.setText(info);
		holder.details.setText("Views: " + values.get(position).getView() + ", Downloads: " + values.get(position).getDownload());
		final BaseMap m = values.get(position);
		// Final copies let the anonymous listener capture this row's entry and position.
		final int p = position;
		holder.download.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
					((MainActivity) context).viewData(m,p);
			}
		});

		return rowView;

	}

	public int getCount() { //return how many items in adapter
		return values.size();
	}

	public BaseMap getItem(int position) { //return what is item at position
		return values.get(position);
	}

	public long getItemId(int position) { //get itemID by position
		// Parses the string id, so "42" gives 42, and a non-numeric id throws
		// NumberFormatException.
		return Integer.parseInt(values.get(position).getId());
	}
}
