/*
 * Binds BuilderBase entries to map_list_item rows for BuilderBaseActivity, reusing row views
 * through a ViewHolder tag and loading thumbnails with Picasso. Each row's download button calls
 * back into BuilderBaseActivity.viewData with its base and position, so the adapter must be built
 * with that activity as its context or the cast fails.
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

public class BuilderBaseAdapter extends ArrayAdapter<BuilderBase> {
    private final Activity context;
    private ArrayList<BuilderBase> values;

    public BuilderBaseAdapter(Activity context, ArrayList<BuilderBase> values ) {
        super(context, R.layout.map_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Recycled rows already carry a ViewHolder tag, so inflation and findViewById happen only
        // for new rows.
        View rowView = view;
        // reuse views
        if (rowView == null) {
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

        // The thumbnail path is the hall folder plus the image name: hall "3" and image "a.jpg"
        // give hall3/a.jpg under the thumbs directory.
        final String hall = "hall"+values.get(position).getHall();
        final String image = "http://maps-service.example/img/uploads/builder_bases/thumbs/"+
                hall+"/"+
                values.get(position).getImage();
        // The placeholder shows while the image loads and also stays in place when the load fails.
        Picasso.with(context).load(image)
                .placeholder(R.drawable.ic_placeholder)
                .error(R.drawable.ic_placeholder)
                .into(holder.image);

        final String info = values.get(position).getTitle();
        holder.info.setText(info);
        holder.details.setText("Views: "+ values.get(position).getView()+", Downloads: "+values.get(position).getDownload());
        final BuilderBase m = values.get(position);
        final int p = position;
        // The listener is replaced on every bind, so a recycled row never opens the base it showed
        // before.
        holder.download.setOnClickListener (new View.OnClickListener() {
            public void onClick(View v) {
                ((BuilderBaseActivity)context).viewData(m, p);
            }
        });

        return rowView;
    }

    static class ViewHolder {
        public ImageView image;
        public TextView info;
        public TextView details;
        public Button download;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public BuilderBase getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids arrive as strings; a non-numeric id makes parseInt throw NumberFormatException.
        return Integer.parseInt(values.get(position).getId());
    }

}
