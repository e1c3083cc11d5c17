/*
 * Builds each page in code as a plain ImageView, with no layout, and center-crops the YouTube
 * thumbnail for the item's video id to fill it. A tap starts Video_player with only the title and
 * video id, so the player opens without a list and hides its grid. destroyItem removes exactly the
 * view that instantiateItem added, and isViewFromObject matches that view by identity.
 */
package com.example.it.bhojpuritube.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.activity.Video_player;
import com.example.it.bhojpuritube.model.App_Model;

import java.util.ArrayList;

/**
 * Pages of the featured slider: each shows a video's thumbnail, and a tap plays that video.
 */
public class SlidingImage_Adapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<App_Model> item_list;

    public SlidingImage_Adapter(Context context, ArrayList<App_Model> item_list) {
        this.mContext = context;
        this.item_list = item_list;
    }

    @Override
    public int getCount() {
        return item_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final App_Model item = item_list.get(position);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setContentDescription(item.getTitle());
        // The image address is built from the video id, not the item's thumbnail field; SOURCE
        // caches the downloaded original on disk rather than resized copies.
        Glide.with(mContext)
                .load("https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.dancing_girl)
                .into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, Video_player.class);
                i.putExtra("title", item.getTitle());
                i.putExtra("youtube_id", item.getVideo_id());
                mContext.startActivity(i);
            }
        });
        // The pager expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
