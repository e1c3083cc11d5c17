/*
 * Inflates layout_search for each row, loads the item's thumbnail with Glide over a placeholder
 * drawable, and sets the title. A card tap is passed to the constructor's OnItemClick listener as
 * a plain position, and the caller looks the item up in its own list. The adapter keeps the
 * caller's list by reference, so the caller's changes show once it notifies the adapter.
 */
package com.example.it.bhojpuritube.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.model.App_Model;

import java.util.ArrayList;

/**
 * Category rows: the category's image and name. A tap reports the position.
 */
public class Adapter_HotCatagory extends RecyclerView.Adapter<Adapter_HotCatagory.MyViewHolder> {
    private OnItemClick listner;
    private Context mContext;
    /**
     * This is the caller's list itself, and its size is the row count.
     */
    private ArrayList<App_Model> item_list;

    public Adapter_HotCatagory(Context context, ArrayList<App_Model> item_list, OnItemClick listener) {
        this.mContext = context;
        this.item_list = item_list;
        this.listner = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        CardView lin_root;
        TextView text_title;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            text_title = (TextView) view.findViewById(R.id.text_title);
            lin_root = (CardView) view.findViewById(R.id.lin_root);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_search, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        App_Model item = item_list.get(position);
        Glide.with(mContext)
                .load(item.getThumbnail())
                .placeholder(R.drawable.dancing_girl)
                .into(holder.thumbnail);
        holder.text_title.setText(item.getTitle());
        // Each bind sets a fresh listener that replaces the recycled holder's old one, so a card
        // reports the position it was last bound to.
        holder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so the constructor's listener must be non-null.
                listner.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public interface OnItemClick {
        void onClick(int position);
    }
}
