/*
 * Lists App_Model entries as text cards, each showing a title and two share areas. Rows are
 * inflated from layout_sayari_list into MyViewHolder and bound from item_list by position. Every
 * tap goes to a single ItemClickListener: the card, the WhatsApp share area and the other share
 * area each call their own method with the row position. The list belongs to the caller, so
 * changes to it appear after the caller notifies the adapter.
 */
package com.example.it.bhojpuritube.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.model.App_Model;

import java.util.ArrayList;

public class Adapter_sayari extends RecyclerView.Adapter<Adapter_sayari.MyViewHolder> {
    /**
     * Set through setClickListener; while it is null, none of the three tap targets does anything.
     */
    private ItemClickListener clickListener;
    private Context mContext;
    private ArrayList<App_Model> item_list;
    public Adapter_sayari(Context context, ArrayList<App_Model> item_list) {
        this.mContext=context;
        this.item_list=item_list;
    }


    /**
     * Caches the card, the title and both share layouts of one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView  card_view;
        TextView text_title;
        LinearLayout lin_other_share,lin_whatsapp_share;
        public MyViewHolder(View view) {
            super(view);
            card_view = (CardView)view.findViewById(R.id.card_view);
            text_title=(TextView)view.findViewById(R.id.text_title);
            lin_other_share = (LinearLayout)view.findViewById(R.id.lin_other_share);
            lin_whatsapp_share = (LinearLayout)view.findViewById(R.id.lin_whatsapp_share);

        }
    }


    /**
     * Always inflates the same layout, whatever the viewType is.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_sayari_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // An exception here is printed and the rest of the bind is skipped, so a row whose item
        // cannot be read keeps the title and click handlers from its earlier binding.
        try {
            final App_Model item = item_list.get(position);
            // Log.w throws on a null message, so a null title is logged as "null".
            Log.w("position0", String.valueOf(item.getTitle()));
            holder.text_title.setText(item.getTitle());



            // All three handlers are replaced on every bind, so a recycled row reports its new
            // position rather than its old one.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.card_viewOnClick(v, position);
                    }
                }
            });
            holder.lin_whatsapp_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (clickListener != null) {
                        clickListener.lin_whatsapp_shareOnClick(v, position);
                    }
                }
            });
            holder.lin_other_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (clickListener != null) {
                        clickListener.lin_other_shareOnClick(v, position);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads the size of the caller's list on each call, so it follows whatever the caller has
     * added or removed.
     */
    @Override
    public int getItemCount() {
        return item_list.size();
    }

    /**
     * Replaces any earlier listener; rows already bound use the new one, because the handlers read
     * the field when tapped.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Gives each tap target its own method, so the caller tells the card and the two share actions
     * apart by method, not by view id.
     */
    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);
        void lin_whatsapp_shareOnClick(View view, int position);
        void lin_other_shareOnClick(View view, int position);
    }


}
