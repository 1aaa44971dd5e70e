/*
 * Fills the drawer list from TownHall entries and reuses recycled rows through a ViewHolder kept
 * in each row's tag. Each row's icon is looked up by name when the row is bound, not through a
 * compiled resource id. Any hall whose icon text matches a drawable name can therefore be listed
 * without code changes.
 */
package com.lorrevo.cocmaps;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Drawer rows, one per hall: the drawable named by the hall's icon (such as "h11" or "bh6") and
 * its name.
 */
public class MenuAdapter extends ArrayAdapter<TownHall> {
    private final Activity context;
    private ArrayList<TownHall> values;

    public MenuAdapter(Activity context, ArrayList<TownHall> values) {
        super(context, R.layout.drawer_list_item, values);
        this.context = context;
        this.values = values;
    }

    /**
     * Caches the icon and name views in the row's tag, so they are looked up once per inflated
     * row.
     */
    static class ViewHolder {
        public ImageView icon;
        public TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = context.getLayoutInflater().inflate(R.layout.drawer_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
            viewHolder.name = (TextView) rowView.findViewById(R.id.name);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        TownHall h = values.get(position);
        // getIdentifier returns 0 when no drawable has that name, and setImageResource(0) leaves
        // the row without an image instead of failing.
        holder.icon.setImageResource(context.getResources().getIdentifier(h.getIcon(), "drawable", context.getPackageName()));
        holder.name.setText(h.getName());
        return rowView;
    }
}
