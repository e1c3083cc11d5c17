/*
 * Builds its whole view in code: a black ViewPager whose adapter makes one ImageView per entry of
 * the images argument and loads that entry's thumbnail with Glide. The caller must set the images
 * and position arguments before showing it, because onCreateView reads both from getArguments.
 * Pages are added and removed by identity, so only the pages the pager keeps alive exist at one
 * time.
 */
package com.example.it.bhojpuritube.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.model.App_Model;

import java.util.ArrayList;

/**
 * Full-window slideshow of the images passed in "images", opened at "position".
 */
public class Whatsapp_slide extends DialogFragment {
    private ArrayList<App_Model> images;

    public static Whatsapp_slide newInstance() {
        return new Whatsapp_slide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same full-window theme as the wallpaper grid, set before the dialog exists.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on each view creation, so the adapter always indexes the list that was passed in.
        images = (ArrayList<App_Model>) getArguments().getSerializable("images");
        ViewPager pager = new ViewPager(getActivity());
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(getActivity());
                Glide.with(getActivity())
                        .load(images.get(position).getThumbnail())
                        .placeholder(R.drawable.dancing_girl)
                        .into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index can be checked against the count; ViewPager clamps an
        // out-of-range value to a valid page, and false jumps there without animation.
        pager.setCurrentItem(getArguments().getInt("position"), false);
        return pager;
    }
}
