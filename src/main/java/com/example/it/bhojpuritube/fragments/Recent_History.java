/*
 * Full-screen dialog that lists recently played items read from a local database, with a delete
 * action on each row and an interstitial ad checked before playback. onCreateView loads a banner
 * and the interstitial, then builds the list only when the database reports more than zero rows,
 * and shows an empty message otherwise. A click stores its position in ad_position. If the ad is
 * ready it is shown, and onAdClosed later opens Video_player for that stored position; if not, the
 * player opens at once. The database helper created in onCreateView is closed in onDestroyView.
 */
package com.example.it.bhojpuritube.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.activity.Video_player;
import com.example.it.bhojpuritube.adapter.Adapter_recent;
import com.example.it.bhojpuritube.model.App_Model;
import com.example.it.bhojpuritube.util.AppController;
import com.example.it.bhojpuritube.util.BhojpuriTube_Database;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Recent_History extends DialogFragment {
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    Adapter_recent adapter_recent;
    TextView no_recent_data ;
    Toolbar toolbar;
    BhojpuriTube_Database db;
    ProgressBar progressBar;
    InterstitialAd mInterstitialAd;
    /**
     * Position of the last clicked row, written by the click handler and read when the ad closes.
     */
    int ad_position;

    public static Recent_History newInstance() {
        Recent_History f = new Recent_History();
        return f;
    }
    /**
     * Replaced by the database result in onCreateView. The adapter holds that same list, so
     * removals made here reach it.
     */
    ArrayList<App_Model> recent_list=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v =inflater.inflate(R.layout.recent_history,container, false);

        toolbar = (Toolbar)v.findViewById(R.id.toolbar);

        TextView tv= (TextView) v.findViewById(R.id.toolbar_title);

        // The title is set in code, not in the layout.
        tv.setText("Recent History");

        toolbar.setNavigationIcon(R.drawable.icon_back);


        db= new BhojpuriTube_Database(getActivity());
        progressBar=(ProgressBar)v.findViewById(R.id.progressBar);
        no_recent_data=(TextView)v.findViewById(R.id.no_recent_data);
        recyclerView=(RecyclerView)v.findViewById(R.id.recycler_view);
        progressBar.setVisibility(View.VISIBLE);

        AdView mAdView = (AdView) v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                 .build();
         mAdView.loadAd(adRequest);
        LoadAds();
        // The layout manager and adapter are set only when rows exist. With no rows, the list is
        // hidden and only the empty message shows.
        if (db.getSongsCount_in_RECENT() > 0)
        {
            recent_list=db.get_all_RECENT_songs();
            recyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            adapter_recent=new Adapter_recent(getActivity(), recent_list, new Adapter_recent.OnItemClick() {
                @Override
                public void onClick(int pos) {
                    // Stored before the ad check, because onAdClosed runs later and needs to know
                    // which row was tapped.
                    ad_position=pos;
                    try {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                        else {

                            App_Model item = recent_list.get(pos);
                            Intent mvideo_Play = new Intent(AppController.getInstance(), Video_player.class);
                            // Passes the item's url path under the key "youtube_id" and its name
                            // under "title".
                            mvideo_Play.putExtra("youtube_id", item.getSong_url_path());
                            mvideo_Play.putExtra("title", item.getSong_name());
                            startActivity(mvideo_Play);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void OnItemDelete(String song_url,int pos) {
                    try {
                        Log.w("VideoID",song_url);

                        // Deletes the database row by url first, then removes the item by
                        // position from the in-memory list. The two stay consistent only if pos
                        // matches the entry for that url.
                        db.deletitem(song_url);
                        recent_list.remove(pos);
                        // Rebinds the whole list after the removal. Any failure in this handler is
                        // swallowed without a message.
                        adapter_recent.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "Removed Successfully", Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e)
                    {

                    }

                }

            });
            recyclerView.setAdapter(adapter_recent);

            progressBar.setVisibility(View.GONE);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            no_recent_data.setVisibility(View.VISIBLE);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toolbar's back arrow closes the dialog.
                dismiss();
            }
        });



        return v;

    }

    /**
     * One interstitial is created and loaded for each created view. Its close handler starts
     * playback, so playback happens after the ad instead of on the tap.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    // Open the video that was clicked before the ad was shown
                    super.onAdClosed();
                    // Uses the row recorded by the most recent click; a failure here is swallowed
                    // and no player opens.
                    App_Model item=recent_list.get(ad_position);

                    Intent mvideo_Play = new Intent(AppController.getInstance(), Video_player.class);
                    mvideo_Play.putExtra("youtube_id",item.getSong_url_path());
                    mvideo_Play.putExtra("title", item.getSong_name());
                    startActivity(mvideo_Play);
                }
                catch (Exception e)
                {

                }

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the normal dialog style with the app's wallpaper theme, so the dialog takes that
        // theme's look instead of the default dialog frame.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view opens its own helper: its connection closes with it.
        db.close();
    }


}
