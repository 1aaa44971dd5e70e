/*
 * Renders a list of Video items as rows, each holding a title, a YouTube thumbnail loaded by
 * Picasso and a play button that calls back into the hosting VideoCategoryActivity. Row views are
 * recycled, and a ViewHolder stored in each row's tag saves repeated view lookups.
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

public class VideoAdapter extends ArrayAdapter<Video> {
    /**
     * Must be a VideoCategoryActivity, since the play button casts it to that type; any other host
     * throws ClassCastException on click.
     */
    private final Activity context;
    private ArrayList<Video> values;
    private Typeface font;

    static class ViewHolder {
        public Button play;
        public ImageView thumb;
        public TextView text;
    }

    public VideoAdapter(Activity context, ArrayList<Video> values) {
        super(context, R.layout.video_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        if (rowView == null) {
            final LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.video_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.play = (Button) rowView.findViewById(R.id.play);
            viewHolder.thumb = (ImageView) rowView.findViewById(R.id.thumb);
            viewHolder.text = (TextView) rowView.findViewById(R.id.text);
            rowView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.text.setText(values.get(position).getTitle());
        // For a video id abc, the thumbnail URL ends in vi/abc/hqdefault.jpg.
        String thumb = "http://img.youtube.com/vi/" + values.get(position).getVideoId() + "/hqdefault.jpg";
        Picasso.with(context).load(thumb).into(holder.thumb);

        final Video v = values.get(position);
        final int p = position;
        // The listener is replaced on every bind, so a recycled row always reports its current
        // item and position, captured in final locals.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VideoCategoryActivity)context).viewContent(v,p);
            }
        });

        return rowView;
    }
    @Override
    public int getCount() {
        // Counts the list this adapter holds by reference, so changes to it show after
        // notifyDataSetChanged.
        return values.size();
    }

    @Override
    public Video getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
