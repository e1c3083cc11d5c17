/*
 * Shows a full-screen dialog that lists categories fetched as JSON over Volley, opens
 * Activity_Sayari for a tapped row, and shows a banner ad. onCreateView calls initialize_views,
 * which builds the views and an adapter over the static list. SetViews then either shows the list
 * already held or starts FetchJson. A successful response refills that list in place and setData
 * refreshes the adapter, while a failure shows a toast or a retry panel. The static list outlives
 * a single instance and is emptied when the dialog is closed with the back icon or destroyed.
 */
package com.example.it.bhojpuritube.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.activity.Activity_Sayari;
import com.example.it.bhojpuritube.adapter.Adapter_HotCatagory;
import com.example.it.bhojpuritube.model.App_Model;
import com.example.it.bhojpuritube.util.AppController;
import com.example.it.bhojpuritube.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Dialog_Sayari extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener {



    private SwipeRefreshLayout refreshlayout;
    /**
     * One list shared by every instance and held by the adapter. FetchJson refills this same
     * object rather than replacing it, so the adapter never needs to be given a new list.
     */
    private static ArrayList<App_Model> list_sayari = new ArrayList<>();
    private Toolbar toolbar;
    private RecyclerView recycler_view;
    private ProgressBar progress_bar;
    private LinearLayout lin_main, lin_retry;
    private Adapter_HotCatagory adapter;
    /**
     * Index of the last tapped row, set in the adapter's click callback.
     */
    private int ad_position=0;



    public static Fragment_Dialog_Sayari newInstance()
    {
        Fragment_Dialog_Sayari fragment =new Fragment_Dialog_Sayari();
        return  fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the dialog picks up this
        // theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View view =inflater.inflate(R.layout.fragment_wallpaper, container, false);

        // Must run first: SetViews, the listeners below and the adapter all rely on fields
        // assigned here.
        initialize_views(view);

            refreshlayout.setOnRefreshListener(this);
        SetViews();
        loadAds(view);
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Flips controlsVisible once the movement counted so far passes HIDE_THRESHOLD,
                // then restarts the count. With the controls visible and dy of 8 on each call, the
                // distance goes 8, 16, 24. On the fourth call 24 > 20, so controlsVisible becomes
                // false and the distance resets to 0.
                if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                    controlsVisible = false;
                    scrolledDistance = 0;
                } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                    controlsVisible = true;
                    scrolledDistance = 0;
                }
                // Only movement against the current state is counted: downward while visible,
                // upward while hidden.
                if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
                    scrolledDistance += dy;
                }
            }


        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                try {
                    // Emptying the static list before dismissing means the next dialog finds no
                    // data and fetches again.
                    list_sayari.clear();
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        return  view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh()
    {
        // Offline: only the spinner is stopped, and the current list stays on screen.
        if(!SD.isInternetAvailable(getContext()))
        {
            try
            {
                refreshlayout.setRefreshing(false);
            }catch (Exception e){}
        }else {
            refreshlayout.setRefreshing(true);
            // posting defers FetchJson to a later pass of the UI message loop, after the spinner
            // has been switched on.
            refreshlayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    FetchJson();
                }
            });
        }
    }

    private  void SetViews()
    {
        // The test is more than one item, so a list holding a single cached entry still triggers a
        // new fetch.
        if(list_sayari.size()>1)
        {
            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            recycler_view.setAdapter(adapter);
        }else {
            progress_bar.setVisibility(View.VISIBLE);
            // Empty or single-item list: the progress bar shows until FetchJson's response or
            // error handler hides it.
            FetchJson();

        }
    }
    private  void  initialize_views(View view)
    {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView toolbar_title= (TextView)view.findViewById(R.id.toolbar_title);
        toolbar_title.setText("Sayari");
        toolbar.setNavigationIcon(R.drawable.icon_back);


        refreshlayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshlayout);

        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);

        lin_main = (LinearLayout) view.findViewById(R.id.lin_main);
        lin_retry = (LinearLayout) view.findViewById(R.id.lin_retry);
        Button btn_retry = (Button) view.findViewById(R.id.btn_retry);

        // position indexes straight into list_sayari, and the row's title and id travel to
        // Activity_Sayari as the extras cat_name and cat_id.
        adapter = new Adapter_HotCatagory(getActivity(), list_sayari, new Adapter_HotCatagory.OnItemClick() {
            @Override
            public void onClick(int position) {
                try {
                    ad_position=position;
                    App_Model item=list_sayari.get(position);

                    // The Intent is built with the application object from AppController as its
                    // context.
                    Intent i1=new Intent(AppController.getInstance(),Activity_Sayari.class);
                    i1.putExtra("cat_name",item.getTitle());
                    i1.putExtra("cat_id",item.getId());
                    startActivity(i1);
                }catch (Exception e){e.printStackTrace();}
            }
        });

        recycler_view.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter.notifyDataSetChanged();
        recycler_view.setAdapter(adapter);
        Log.w("list_size",String.valueOf(list_sayari.size()));


        // Retry shows the progress bar again and repeats the same request; FetchJson hides the
        // retry panel itself.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });

    }
    private void FetchJson()
    {
        // Hides the retry panel as soon as a request starts.
        lin_retry.setVisibility(View.GONE);
        String request_url= SD.sayari_category;
        Log.w("category_wallpapers_url",request_url);
        // This two-listener StringRequest constructor issues a GET, and Volley delivers both
        // callbacks on the main thread.
        StringRequest string_request = new StringRequest(request_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response)
                    {
                        try {
                            refreshlayout.setRefreshing(false);
                            lin_main.setVisibility(View.VISIBLE);
                            lin_retry.setVisibility(View.GONE);
                            // The list is cleared before parsing, so each response replaces the
                            // old items instead of adding to them.
                            list_sayari.clear();
                        }catch (Exception e){e.printStackTrace();}

                        try
                        {
                            // The response must be a top-level JSON array of objects with id,
                            // catagory and image fields. A missing field or a non-array body
                            // throws JSONException, which ends the loop at that point.
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++)
                            {



                                JSONObject object= jsonarray.getJSONObject(i);
                                App_Model item = new App_Model();
                                item.setId(object.getString("id"));
                                item.setTitle(object.getString("catagory"));
                                // The thumbnail is the image field's value appended to a fixed
                                // base path.
                                item.setThumbnail("http://content.example/shayari/"+object.getString("image"));

                                list_sayari.add(item);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // The adapter holds the same list object, so a notify is enough to show
                        // the items, also those parsed before a bad entry.
                        setData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    refreshlayout.setRefreshing(false);
                    progress_bar.setVisibility(View.GONE);
                    // If items are already shown, they stay and only a toast appears. With an
                    // empty list, the content is swapped for the retry panel.
                    if (list_sayari.size() > 0) {
                        Toast.makeText(AppController.getInstance(), "error", Toast.LENGTH_SHORT).show();
                    } else {
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);

                        ShowSnackbar();
                    }
                }catch (Exception e){}
            }
        });
        // Queued on AppController's shared request queue. Nothing cancels the request when the
        // dialog closes.
        AppController.getInstance().addToRequestQueue(string_request);

    }
    private  void ShowSnackbar()
    {
    }
    /**
     * Hides the progress bar and tells the adapter its list contents changed.
     */
    private void setData()
    {
        Log.w("setData","hey");
        progress_bar.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try{
            // Clears the shared list so a later instance starts empty and fetches again.
            list_sayari.clear();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * The banner is revealed only when an ad loads and is hidden if loading fails. The other
     * listener callbacks do nothing.
     */
    private void loadAds(View view) {

        final AdView adView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            public void onAdClosed() {
            }

            public void onAdFailedToLoad(int error) {
                adView.setVisibility(View.GONE);
            }

            public void onAdLeftApplication() {
            }

            public void onAdOpened() {
            }

            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });
    }
     /**
      * Scroll state for the listener in onCreateView. The threshold is compared with summed dy
      * values, which are pixels.
      */
     private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    /**
     * Assigned in initialize_views and used as the recycler's layout manager.
     */
    private LinearLayoutManager mLayoutManager;

}
