/*
 * Binds GemsGuide items to rows inflated from guide_list_item and reuses recycled rows through a
 * ViewHolder kept in each row's tag. Each row shows a fixed free-gems icon and the item's title.
 * Its button calls viewData on the hosting activity with the item and its position. The click
 * handler casts its context to GemsGuideActivity, so the adapter works only when that activity
 * hosts it.
 */
package com.lorrevo.cocmaps;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows for GemsGuideActivity: the title and a button that hands the guide and its position back to it.
 */
public class GemsGuideAdapter extends ArrayAdapter<GemsGuide> {
    /**
     * Held as an Activity rather than a plain Context, both for its layout inflater and for the
     * cast in the click handler.
     */
    private final Activity context;
    private ArrayList<GemsGuide> values;

    public GemsGuideAdapter(Activity context, ArrayList<GemsGuide> values) {
        super(context, R.layout.guide_list_item, values);
        this.context = context;
        this.values = values;
    }

    /**
     * Caches a row's child views in the row's tag, so findViewById runs only when a row is first
     * inflated, not on every bind.
     */
    static class ViewHolder {
        public ImageView image;
        public TextView text;
        public Button view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = context.getLayoutInflater().inflate(R.layout.guide_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) rowView.findViewById(R.id.image);
            viewHolder.text = (TextView) rowView.findViewById(R.id.text);
            viewHolder.view = (Button) rowView.findViewById(R.id.view);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        // Final copies that the anonymous listener can capture. The listener is replaced on every
        // bind, so a recycled row always reports the item it currently shows.
        final GemsGuide m = values.get(position);
        final int p = position;
        holder.image.setImageResource(R.drawable.ic_m_free_gems);
        holder.text.setText(m.getTitle());
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((GemsGuideActivity) context).viewData(m, p);
            }
        });
        return rowView;
    }
}
