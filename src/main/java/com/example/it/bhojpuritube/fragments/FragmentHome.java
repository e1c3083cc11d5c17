/*
 * Builds the home screen: a two-column grid of videos, a paged slider of featured videos that
 * turns by itself, category tiles that open other screens, and a full-screen ad shown before a
 * video plays whenever one is loaded. onCreateView finds the views and wires the grid. setViews
 * then either requests the first page from the server or, when the static lists still hold data
 * from an earlier instance, shows that data at once. FetchJson fills list_home and list_feature
 * from the response and calls setData, which refreshes the grid and the slider. onResume loads a
 * new ad and starts the slider timer, and onPause stops the timer.
 */
package com.example.it.bhojpuritube.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.it.bhojpuritube.Interface.ButtonMoreClick;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.activity.Activity_Movie;
import com.example.it.bhojpuritube.activity.Video_player;
import com.example.it.bhojpuritube.activity.WhatsApp;
import com.example.it.bhojpuritube.adapter.Adapter_search_video;
import com.example.it.bhojpuritube.adapter.SlidingImage_Adapter;
import com.example.it.bhojpuritube.model.App_Model;
import com.example.it.bhojpuritube.util.AppController;
import com.example.it.bhojpuritube.util.GridSpacingItemDecoration;
import com.example.it.bhojpuritube.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Timer;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is set in newInstance and shared by every FragmentHome; the More button does
     * nothing while it is null.
     */
    static ButtonMoreClick listner;
    ProgressBar progress_bar;
    Button btn_more, btn_retry;
    LinearLayout lin_retry;

    RecyclerView recyclerview;
    Adapter_search_video adapter;

    private InterstitialAd mInterstitialAd;
    /**
     * Position of the last tapped video, kept so that onAdClosed can open that same video once the
     * ad is dismissed.
     */
    private int ad_position = 0;


    RelativeLayout rel_pager;
    private static ViewPager mPager;
    CircleIndicator indicator;
    /**
     * Index of the next page the slider timer will show; both the timer and onPageSelected write
     * it.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;

    Timer swipeTimer;
    SlidingImage_Adapter slider_adapter;
    /**
     * These static lists outlive the fragment's view, so a recreated fragment reuses the videos
     * from the last fetch instead of requesting them again.
     */
    private static ArrayList<App_Model> list_home = new ArrayList<>();
    private static ArrayList<App_Model> list_feature = new ArrayList<>();


    /**
     * Stores the listener in a static field rather than in arguments, so it is only set when the
     * fragment is created through this method.
     */
    public static FragmentHome newInstance(ButtonMoreClick listener) {
        listner = listener;
        FragmentHome fragment = new FragmentHome();
        return fragment;
    }

    /**
     * getViews must run before setViews, because setViews reads the adapter, pager and progress
     * views that getViews assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout_common, container, false);
        getViews(view);
        setViews(view);

        return view;
    }

    /**
     * Besides finding views, this wires the tile and More click handlers and builds the grid
     * adapter over the static list_home.
     */
    private void getViews(View view) {
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        btn_retry = (Button) view.findViewById(R.id.btn_retry);
        lin_retry = (LinearLayout) view.findViewById(R.id.lin_retry);

        rel_pager = (RelativeLayout) view.findViewById(R.id.rel_pager);
        // mPager is static, so the slider timer always drives the pager of the most recently
        // created view.
        mPager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);

        LinearLayout lin_wallpaper = (LinearLayout) view.findViewById(R.id.lin_wallpaper);
        LinearLayout lin_movie = (LinearLayout) view.findViewById(R.id.lin_movie);
        LinearLayout lin_sayari = (LinearLayout) view.findViewById(R.id.lin_sayari);
        LinearLayout lin_whatsapp = (LinearLayout) view.findViewById(R.id.lin_whatsapp);

        btn_more = (Button) view.findViewById(R.id.btn_more);
        // More stays hidden until there is a list to extend; a successful fetch or cached data in
        // setViews shows it.
        btn_more.setVisibility(View.GONE);
        btn_more.setOnClickListener(this);
        lin_wallpaper.setOnClickListener(this);
        lin_movie.setOnClickListener(this);
        lin_sayari.setOnClickListener(this);
        lin_whatsapp.setOnClickListener(this);


        // On a tap, a loaded interstitial is shown and the video opens later from onAdClosed
        // through ad_position; otherwise the player opens at once with the title and YouTube id as
        // extras. Any exception, including one from an ad that LoadAds has not created yet, is
        // printed and the tap then does nothing.
        adapter = new Adapter_search_video(getActivity(), list_home, new Adapter_search_video.OnItemClick() {
             @Override
              public void onClick(int position) {
                  ad_position = position;
                try {

                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();

                    } else {
                        final App_Model item = list_home.get(position);
                        Intent i = new Intent(getActivity(), Video_player.class);
                        i.putExtra("title",item.getTitle());
                        i.putExtra("youtube_id",item.getVideo_id());
                        startActivity(i);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

              }
         });
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Two columns with a 1 dp gap, converted to pixels, between cells.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(2, SD.dpToPx(AppController.getInstance(), 1)));
        recyclerview.setNestedScrollingEnabled(false);
        adapter.setHasStableIds(true);
        recyclerview.setAdapter(adapter);
    }

    private void setViews(View view) {
        Log.w("ta", "dee");
        // An empty list starts a request; a non-empty one, left over from an earlier fetch, is
        // shown without a network call.
        if (list_home.size() < 1) {
            progress_bar.setVisibility(View.VISIBLE);
            FetchJson();
        }
        if (list_home.size() > 0) {
            Log.w("tb", "dee");
            btn_more.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            recyclerview.setAdapter(adapter);
        }

        // Rebuilds the slider from the cached featured list; onResume, which runs after
        // onCreateView, starts its auto-scroll.
        if (list_feature.size() > 0) {
            rel_pager.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
            slider_adapter = new SlidingImage_Adapter(getActivity(), list_feature);
            slider_adapter.notifyDataSetChanged();
            mPager.setAdapter(slider_adapter);
            indicator.setViewPager(mPager);

        }

        // Retry hides the error panel and repeats the same first-page request.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lin_retry.setVisibility(View.GONE);
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });

    }

    /**
     * Sends one GET for the first page and handles the reply on the main thread, where Volley
     * delivers both listeners.
     */
    private void FetchJson() {
        // The query is appended to SD.commonPK, and the page number is fixed at 1 here.
        String request_url = SD.commonPK + "action=allVideos&page=" + 1;
        Log.w("category_artist_url", request_url);
        StringRequest string_request = new StringRequest(request_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        btn_more.setVisibility(View.VISIBLE);
                        // Both lists are cleared before parsing, so a reload replaces the old
                        // entries instead of appending; if parsing then fails part way, the lists
                        // stay empty or partly filled.
                        list_home.clear();
                        list_feature.clear();


                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // count is read before allVideos, so if that key is missing the
                            // exception skips the whole video loop.
                            String Count= jsonObject.getString("count");

                            Log.w("count_page",Count);
                            JSONArray arr = jsonObject.getJSONArray("allVideos");

                            for (int i = 0; i < arr.length(); i++) {

                                JSONObject object = arr.getJSONObject(i);
                                App_Model item = new App_Model();

                                item.setTitle(object.getString("vid_title"));
                                item.setVideo_id(object.getString("player_content"));
                                list_home.add(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();


                        }
                        // featureVideos is parsed in its own try block, so a missing or malformed
                        // feature array does not discard the videos already added.
                        try {
                            JSONArray arr = jsonObject.getJSONArray("featureVideos");
                            for (int i = 0; i < arr.length(); i++) {

                                JSONObject object = arr.getJSONObject(i);
                                App_Model item = new App_Model();

                                item.setTitle(object.getString("vid_title"));
                                item.setVideo_id(object.getString("player_content"));
                                list_feature.add(item);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Runs whether or not parsing succeeded, so the spinner and retry panel
                        // are cleared even when the lists end up empty.
                        progress_bar.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.GONE);

                        setData();

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {

                            progress_bar.setVisibility(View.GONE);
                            if (list_home.size() > 0) {
                                btn_more.setVisibility(View.VISIBLE);
                                Toast.makeText(AppController.getInstance(), "Network Error", Toast.LENGTH_SHORT).show();
                            } else {
                                btn_more.setVisibility(View.GONE);
                                lin_retry.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception ignored) {
                        }
                    }
                });
        AppController.getInstance().addToRequestQueue(string_request);
    }


    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            String Count = jsonObject.getString("count");

            Log.w("count_page", Count);
            JSONArray arr = jsonObject.getJSONArray("allVideos");

            for (int i = 0; i < arr.length(); i++) {

                JSONObject object = arr.getJSONObject(i);
                App_Model item = new App_Model();
                item.setTitle(object.getString("vid_title"));
                item.setVideo_id(object.getString("player_content"));
                list_home.add(item);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        setData();

    }


    /**
     * Refreshes the grid. If featured videos exist, it also builds a new slider adapter over
     * list_feature and rebinds the indicator to the pager; if there are none, the slider area is
     * hidden.
     */
    private void setData() {
        Log.w("setData", "hey");
        try {

            adapter.notifyDataSetChanged();
            Log.w("t4", "dee");

            Log.w("t5", "dee");


            if (list_feature.size() < 1) {

                rel_pager.setVisibility(View.GONE);
            } else {

                rel_pager.setVisibility(View.VISIBLE);
                slider_adapter = new SlidingImage_Adapter(getActivity(), list_feature);
                slider_adapter.notifyDataSetChanged();
                mPager.setAdapter(slider_adapter);
                indicator.setViewPager(mPager);
                // Auto-scroll runs only while the fragment is resumed: a response that comes
                // after onPause leaves it to onResume.
                if (isResumed()) {
                    slider_image();
                }

            }




            Log.w("t6", "dee");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Because of the try block, a failure in LoadAds also skips starting the slider.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            // A new interstitial is created on every resume, so an ad that has already been shown
            // is replaced by a fresh request.
            LoadAds();
            slider_image();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the pending step stops the auto-scroll, and resetting currentPage makes the next
     * resume start from the first page.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            handler.removeCallbacks(Update);
            currentPage = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Created on the looper of the thread that builds the fragment, and replaced by slider_image
     * on each call.
     */
    Handler handler = new Handler();
    Runnable Update;

    /**
     * May be called both from setData and from onResume; the removeCallbacks step keeps these
     * calls from stacking timers.
     */
    private void slider_image() {

        // The page count is read now, so featured videos added later are counted only after
        // another call.
        NUM_PAGES = list_feature.size();
        // Stops the timer of an earlier call, so only one chain turns the pages.
        handler.removeCallbacks(Update);
        handler = new Handler();
        // Advances the slider every 8 seconds, wrapping back to the first page
        Update = new Runnable() {
            public void run() {

                // With 3 pages the runs show pages 0, 1 and 2; currentPage then reaches 3, equals
                // NUM_PAGES, wraps to 0, and page 0 is shown again.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                    Log.w("lastpage", "here" + currentPage);

                }
                // The smooth setCurrentItem fires onPageSelected, which also sets currentPage to
                // position + 1, the same value the post-increment leaves.
                mPager.setCurrentItem(currentPage++, true);
                Log.w("next", "here" + currentPage);

                // Reposts itself, so the chain runs until onPause or the next slider_image call
                // removes it.
                handler.postDelayed(Update, 8000);
            }
        };

        handler.postDelayed(Update, 8000);


        // Any page change, by hand or by the auto step, sets currentPage to the page after it, so
        // the next auto step goes on from the page shown.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                currentPage = position + 1;
                Log.w("currentPage", " " + currentPage);

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }




    /**
     * More hands off to the static listener, wallpaper and sayari each open a dialog fragment in a
     * new transaction, and WhatsApp and movie start activities.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_more:
                if (listner != null) {
                    listner.BtnMore();
                }

                break;


            case R.id.lin_wallpaper:
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment_Dialog_Wallpaper.newInstance().show(ft, "slideshow");

                break;
            case R.id.lin_whatsapp:
                startActivity(new Intent(getContext(), WhatsApp.class));
                break;

            case R.id.lin_movie:
                startActivity(new Intent(getContext(), Activity_Movie.class));
                break;
            case R.id.lin_sayari:
                FragmentTransaction ft3 = getFragmentManager().beginTransaction();
                Fragment_Dialog_Sayari.newInstance().show(ft3, "slideshow");

                break;
        }
    }

    /**
     * Loading is asynchronous, so isLoaded stays false and taps open the player directly until the
     * ad arrives.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        // Requests from the listed test device receive test ads rather than live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);



        // When a shown ad is closed, the video at ad_position opens, so the tap that triggered the
        // ad still leads to playback; any failure is swallowed and nothing opens.
        mInterstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                try {

                    super.onAdClosed();
                    App_Model item = list_home.get(ad_position);
                    Intent i = new Intent(AppController.getInstance(), Video_player.class);
                    i.putExtra("title", item.getTitle());
                    i.putExtra("youtube_id",item.getVideo_id());
                    startActivity(i);
                } catch (Exception e) {
                }
            }
        });


    }



}
