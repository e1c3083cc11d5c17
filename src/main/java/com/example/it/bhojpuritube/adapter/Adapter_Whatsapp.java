/*
 * Reuses layout_home_video for image tiles and hides its title view once per holder. Each bind
 * loads the item's thumbnail URL with Glide and sets a click handler. That handler forwards the
 * bound position to an optional listener, which is set after construction with setClickListener.
 * Stable ids are the positions themselves, and callers turn them on with setHasStableIds, as the
 * wallpaper dialog does.
 */
package com.example.it.bhojpuritube.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.model.App_Model;

import java.util.ArrayList;

/**
 * Grid of images, each the item's thumbnail URL. A tap reports the position to the listener.
 */
public class Adapter_Whatsapp extends RecyclerView.Adapter<Adapter_Whatsapp.MyViewHolder> {
    private ItemClickListener clickListener;
    private Context mContext;
    private ArrayList<App_Model> item_list;

    public Adapter_Whatsapp(Context context, ArrayList<App_Model> item_list) {
        this.mContext = context;
        this.item_list = item_list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            card_view = (CardView) view.findViewById(R.id.card_home);
            // Hidden when the holder is created, so recycled holders stay hidden without any work
            // in onBindViewHolder.
            view.findViewById(R.id.text_title).setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_video, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Glide.with(mContext)
                .load(item_list.get(position).getThumbnail())
                .placeholder(R.drawable.dancing_girl)
                .into(holder.thumbnail);
        // Rebound on every bind, so the tile reports the position it currently shows.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setClickListener, or while the listener is null, are dropped.
                if (clickListener != null) {
                    clickListener.card_viewOnClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    @Override
    public long getItemId(int position) {
        // An item's id is its index: the tile at index 3 has id 3, whatever image it holds.
        return position;
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);
    }
}
