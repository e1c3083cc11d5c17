/*
 * Shows a list of App_Model videos as cards, each with a title and a thumbnail that Glide loads
 * from a YouTube image URL built from the item's video id. onCreateViewHolder inflates
 * layout_home_video into an ItemViewHolder, and onBindViewHolder fills that holder from item_list
 * at the same position. A card tap goes, with its position, to the ItemClickListener set through
 * setClickListener. The adapter keeps the caller's list itself, not a copy, so getItemCount
 * reflects whatever the caller adds or removes once the caller notifies the adapter.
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

public class Adapter_Category_video extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setClickListener is called; while it is null, card taps are ignored.
     */
    private ItemClickListener clickListener;
    private ArrayList<App_Model> item_list;
    private Context mContext;

    public Adapter_Category_video(Context context,ArrayList<App_Model> item_list) {
        this.mContext=context;
        this.item_list=item_list;    }

    /**
     * Looks up the three row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder  {
        public ImageView thumbnail;
        CardView card_view;
        TextView text_title;

        public ItemViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            text_title = (TextView)view.findViewById(R.id.text_title);
            card_view = (CardView) view.findViewById(R.id.card_home);


        }


    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; viewType is
     * ignored, since one layout serves every row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_video, parent, false);

        return new ItemViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are only ever created as ItemViewHolder above, so for holders from this adapter
        // the check always passes.
        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // A failure while binding, such as a position past the end of the list, is printed and
            // leaves the row as it was, with its earlier content if the row was recycled.
            try {
                final App_Model item = item_list.get(position);

                Log.w("position0", "https://img.youtube.com/vi/"+item.getVideo_id()+"/mqdefault.jpg");

                Glide.with(mContext)
                        .load("https://img.youtube.com/vi/"+item.getVideo_id()+"/mqdefault.jpg")
                        .crossFade(0)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(itemViewHolder.thumbnail);
                itemViewHolder.text_title.setText(item.getTitle());

                // The handler captures position at bind time, so a tap reports the position the
                // row had when it was last bound.
                itemViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null) {

                            clickListener.card_viewOnClick(v, position);
                        }
                    }
                });

            }catch (Exception e){

                e.printStackTrace();
            }


        }

    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Uses the position as the id, so an item's id changes when items are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type
        return position;
    }
    /**
     * Can be set before or after rows are bound, because the click handlers read the field only
     * when tapped.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);

    }

}
