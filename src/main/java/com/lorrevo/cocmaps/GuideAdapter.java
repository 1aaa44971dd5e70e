/*
 * Binds Guide objects to guide_list_item rows for GuideActivity's list. getView inflates a row
 * only when no recycled view is given, and keeps the row's views in a ViewHolder stored as its
 * tag. It then fills in the title, loads the image by name from the content server through AQuery,
 * and wires the row's button to GuideActivity.viewData with the guide and its position. getCount
 * and getItem read the same list that was handed to the superclass.
 */
package com.lorrevo.cocmaps;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class GuideAdapter extends ArrayAdapter<Guide> {
    private final Activity context;
    private ArrayList<Guide> values;

    public GuideAdapter(Activity context, ArrayList<Guide> values) {
        super(context, R.layout.guide_list_item, values);
        this.context = context;
        this.values = values;
    }

    static class ViewHolder {
        public ImageView image;
        public TextView text;
        public Button view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled convertView already carries its ViewHolder tag, so inflating and view lookups
        // happen only for new rows.
        if (rowView == null) {
            rowView = context.getLayoutInflater().inflate(R.layout.guide_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.text = (TextView) rowView.findViewById(R.id.text);
            viewHolder.image = (ImageView) rowView.findViewById(R.id.image);
            viewHolder.view = (Button) rowView.findViewById(R.id.view);
            rowView.setTag(viewHolder);
        }
        // fill data

        ViewHolder holder = (ViewHolder) rowView.getTag();

        holder.text.setText(values.get(position).getTitle());


            String url = "http://app-content.example/img/uploads/guides/" + values.get(position).getImage();
            AQuery aq = new AQuery(context);
            aq.recycle(rowView).id(holder.image).image(url, false, true, 0, 0,null,0,0.75f);
            // g and p are final copies so that the click listener below can capture them.
            final Guide g = values.get(position);
            final int p = position;
            // The listener is set again on every bind, so a recycled row reports its current guide
            // and position rather than the ones it was first built for.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GuideActivity) context).viewData(g, p);
                }
            });


        return rowView;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Guide getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position.
        return position;
    }

}
