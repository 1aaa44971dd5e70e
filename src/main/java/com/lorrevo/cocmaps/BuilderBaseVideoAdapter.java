/*
 * Adapts a list of Video items into rows showing a title, a thumbnail fetched with Picasso, and a
 * play button that hands the item and its position to the hosting VideoActivity.
 */
package com.lorrevo.cocmaps;

import android.app.Activity;
import android.graphics.Typeface;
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
 * The constructor's context must be a VideoActivity, because the play button casts it to one.
 */
public class BuilderBaseVideoAdapter extends ArrayAdapter<Video> {
    private final Activity context;

    private ArrayList<Video> values;
    private Typeface font;

    public BuilderBaseVideoAdapter(Activity context,
                                   ArrayList<Video> values) {
        super(context, R.layout.video_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: the holder is built only when a row is first inflated, and reused rows
        // are re-bound below.
        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.video_list_item, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.play = (Button) rowView.findViewById(R.id.play);
            viewHolder.thumb = (ImageView) rowView.findViewById(R.id.thumb);
            viewHolder.text = (TextView) rowView.findViewById(R.id.text);



            rowView.setTag(viewHolder);

        }

        ViewHolder holder = (ViewHolder) rowView.getTag();

        holder.text.setText(values.get(position).getTitle());

        // The thumbnail URL is built from the video id, so a null id puts "null" into the path.
        String thumb = "http://img.youtube.com/vi/"+values.get(position).getVideoId()+ "/hqdefault.jpg";
        Picasso.with(context).load(thumb).into(holder.thumb);

        final Video v = values.get(position);

        final int p = position;
        // A fresh listener is set on every bind so a reused row never points at its previous item.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideoActivity)context).viewContent(v, p);
            }
        });

        return rowView;
    }

    static class ViewHolder {
        public ImageView thumb;
        public TextView  text;
        public Button play;

    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Video getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }


}
