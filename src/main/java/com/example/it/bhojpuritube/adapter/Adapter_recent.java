/*
 * Shows each item's song name in layout_recent and sends two actions to one OnItemClick listener.
 * A row tap passes only the position, and the delete button passes the song_url_path along with
 * the position. Both read holder.getAdapterPosition at tap time rather than the bound position, so
 * after rows are removed the index follows the row's current place.
 */
package com.example.it.bhojpuritube.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.model.App_Model;

import java.util.ArrayList;

/**
 * Rows of recently played videos: a tap plays the row, Delete removes it by its url.
 */
public class Adapter_recent extends RecyclerView.Adapter<Adapter_recent.MyViewHolder> {
    private OnItemClick listner;
    private ArrayList<App_Model> item_list;

    public Adapter_recent(Context context, ArrayList<App_Model> item_list, OnItemClick listener) {
        this.item_list = item_list;
        this.listner = listener;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View lin_root, btn_delete;
        TextView text_title;

        public MyViewHolder(View view) {
            super(view);
            lin_root = view.findViewById(R.id.lin_root);
            btn_delete = view.findViewById(R.id.btn_delete);
            text_title = (TextView) view.findViewById(R.id.text_title);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_recent, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Final so the delete handler sends the key of the item bound here.
        final App_Model item = item_list.get(position);
        holder.text_title.setText(item.getSong_name());
        holder.lin_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onClick(holder.getAdapterPosition());
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url path is fixed at bind time, while the index is read live when the button
                // is tapped.
                listner.OnItemDelete(item.getSong_url_path(), holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public interface OnItemClick {
        void onClick(int position);

        /**
         * code is the row's song_url_path and pos is its adapter position at the moment of the
         * tap.
         */
        void OnItemDelete(String code, int pos);
    }
}
