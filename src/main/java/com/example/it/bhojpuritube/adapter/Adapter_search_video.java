/*
 * Shows videos as rows with a thumbnail, a title and a clickable card, and reports a tap as a bare
 * position through OnItemClick. Here the listener is passed to the constructor, while the other
 * adapters take theirs through a setter. Each bind builds the YouTube thumbnail URL from the video
 * id and loads it with Glide, which shows a placeholder drawable until the image arrives.
 */
package com.example.it.bhojpuritube.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.model.App_Model;

import java.util.ArrayList;

public class Adapter_search_video extends RecyclerView.Adapter<Adapter_search_video.MyViewHolder> {
    /**
     * Taken from the constructor; if it is null, taps are ignored.
     */
    private OnItemClick listner;
    private Context mContext;
    /**
     * Package-private and the same list object the caller holds, so the caller fills it and then
     * calls notifyDataSetChanged.
     */
    ArrayList<App_Model> item_list ;

    public Adapter_search_video(Context context, ArrayList<App_Model> item_list, OnItemClick listener) {
        this.mContext=context;
        this.item_list = item_list;
        this.listner = listener;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        CardView lin_root;
        TextView text_title;
        public MyViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            text_title =(TextView)view.findViewById(R.id.text_title);
            lin_root = (CardView)view.findViewById(R.id.lin_root);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_search, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Loads the thumbnail first, then wires the tap, then sets the title; if the Glide chain
     * throws, the exception is printed and the later two steps are skipped for this bind.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            final App_Model item = item_list.get(position);
            Log.w("position0", "https://img.youtube.com/vi/"+item.getVideo_id()+"/mqdefault.jpg");
            Glide.with(mContext)
                    .load("https://img.youtube.com/vi/"+item.getVideo_id()+"/mqdefault.jpg")
                    .crossFade(0)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.dancing_girl)
                    .into(holder.thumbnail);

            // The callback gets only the position, so the receiver must look the item up in the
            // same list it passed in, or it will read the wrong entry.
            holder.lin_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listner !=null) {
                        listner.onClick(position);
                    }

                }
            });

            holder.text_title.setText(item.getTitle());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Follows the caller's list, so the row count changes as soon as that list does.
     */
    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public interface OnItemClick{
        void onClick(int position);
    }
}
