/*
 * Binds each FunnyLayout to a list row, showing its thumbnail, title and its view and download
 * counts. The row's download button routes back to the hosting FunnyLayoutActivity. Rows are
 * recycled: a new row is inflated only when none is passed in, and a ViewHolder stored in its tag
 * caches the child views.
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

/**
 * Funny layout list adapter
 */
public class FunnyLayoutAdapter extends ArrayAdapter<FunnyLayout> {

    private final Activity context;
    /**
     * The same list the superclass holds; getCount and getItem read it directly.
     */
    private ArrayList<FunnyLayout> values;

    public FunnyLayoutAdapter(Activity context, ArrayList<FunnyLayout> values) {
        super(context, R.layout.map_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;

        // A non-null view is a recycled row that already carries a ViewHolder tag.
        if(rowView == null)
        {

            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.map_list_item, null);
            // configure view holder
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) rowView.findViewById(R.id.image);
            viewHolder.info = (TextView) rowView.findViewById(R.id.info);
            viewHolder.details = (TextView) rowView.findViewById(R.id.details);
            viewHolder.download = (Button) rowView.findViewById(R.id.download);
            rowView.setTag(viewHolder);
        }

        // fill data
        ViewHolder holder = (ViewHolder) rowView.getTag();

        // The thumbnail URL is the thumbs folder plus the layout's image name. Picasso shows the
        // placeholder while loading and when the load fails.
        String image = "http://coc.example/img/uploads/funny_layouts/thumbs/" + values.get(position).getImage();
        Picasso.with(context).load(image).placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder).into(holder.image);

        holder.details.setText("Views: " + values.get(position).getView() + ", Downloads: " + values.get(position).getDownload());
        holder.info.setText(values.get(position).getTitle());


        final FunnyLayout m = values.get(position);

        // The listener is set on every bind, so a recycled row opens its current item and not the
        // one it first showed. The cast needs the adapter's activity to be a FunnyLayoutActivity;
        // any other host throws ClassCastException on click.
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Call activity method
                ((FunnyLayoutActivity) context).viewMap(m);
            }
        });

        return rowView;
    }


    static class ViewHolder {
        public TextView details;
        public TextView info;
        public Button download;
        public ImageView image;
    }

    @Override
    public int getCount(){
        return values.size();
    }

    @Override
    public FunnyLayout getItem(int position){
        return values.get(position);
    }

    @Override
    public long getItemId(int position){
        // Ids must be numeric strings that fit in an int; anything else throws
        // NumberFormatException.
        return Integer.parseInt(values.get(position).getId());
    }
}
