/*
 * Shows a paged, pull-to-refresh list of text items for the category named in the launching
 * Intent, fetched as JSON with Volley, with a banner ad and an interstitial ad alongside. onCreate
 * reads the extras, builds the views and calls FetchJson for page 1, and scrolling to the end
 * calls pagenation, which advances page_count and runs FetchPagenationJson. Both fetches feed
 * parseJsonFeed, which appends to list_shayari, updates total and TOTAL_PAGES through
 * GettingCount, then calls setData to redraw. The shared flags isLoading and isLastPage stop
 * scroll-triggered fetches from overlapping or going past the final page, and onRefresh resets
 * them before reloading page 1.
 */
package com.example.it.bhojpuritube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.adapter.Adapter_Category_video;
import com.example.it.bhojpuritube.adapter.Adapter_sayari;
import com.example.it.bhojpuritube.model.App_Model;
import com.example.it.bhojpuritube.util.AppController;
import com.example.it.bhojpuritube.util.GridSpacingItemDecoration;
import com.example.it.bhojpuritube.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the SwipeRefreshLayout listener and as the click listener for the adapter's
 * row and share-button taps.
 */
public class Activity_Sayari extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, Adapter_Category_video.ItemClickListener, Adapter_sayari.ItemClickListener {
    /**
     * Kept as a field because the scroll listener reads the child count, item count and first
     * visible position from it to decide when to load the next page.
     */
    private LinearLayoutManager mLayoutManager;
    //Integer
    private int
            total = 0,
            page_count = 1,
            last_page_count = 1,
            TOTAL_PAGES,
            ad_position = 0;
    //String
    private String cat_id, cat_name;
    //boolean
    private boolean isLoading = false, isLastPage = false, isfirst = true;
    /**
     * Handed to Adapter_sayari at construction; parseJsonFeed appends to it, FetchJson's success
     * path clears it before a page-1 reload, and setData notifies the adapter after changes.
     */
    private ArrayList<App_Model> list_shayari = new ArrayList<App_Model>();
    private LinearLayout lin_retry, lin_main;
    private Button btn_retry;
    private TextView no_data;
    private ProgressBar progress_bar;
    private Adapter_sayari adapter;
    private RecyclerView recycler_view;
    private SwipeRefreshLayout refreshlayout;
    /**
     * Holds the latest page request so onRefresh can cancel it while it is still in flight.
     */
    private StringRequest pagenation_request;
    //Admob
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video);

        // get_intent must run before the first fetch because FetchJson builds its URL from cat_id,
        // and initialize_views must run before the refresh listener is set because it is what
        // assigns refreshlayout.
        get_intent();
        initialize_views();
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        banneradd();
        LoadAds();
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");

                // Without a connection the scroll is ignored and no page number is consumed; a
                // later scroll with a connection tries again.
                if (SD.isInternetAvailable(getApplicationContext())) {
                    Log.w("t5", "hiiii");
                    // isLoading blocks a second request while one is in flight, and isLastPage
                    // stops requests once page_count has reached TOTAL_PAGES.
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // Loads the next page when the last item is on screen, e.g. 10 items with
                        // the first visible at position 6 and 4 visible gives 6 + 4 = 10 >= 10.
                        // The totalItemCount >= 10 test keeps a first page of fewer than 10 items
                        // from asking for more, and firstVisibleItemPosition >= 0 skips the -1
                        // reported when nothing is laid out.
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                                && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
                            pagenation();
                        }
                    }
                } else {
                    Log.w("t4", "hiiii");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Requests a banner for the layout's AdView and toggles it: visible once an ad loads, GONE
     * when loading fails, so a failed ad takes up no space.
     */
    private void banneradd() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                try {
                    adView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                try {
                    adView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Creates one interstitial with the application context and the ad unit id from resources and
     * starts loading it; card_viewOnClick shows it once isLoaded reports true.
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
                super.onAdClosed();
            }
        });
    }

    /**
     * Sets the toolbar as the action bar with the up arrow enabled, which onOptionsItemSelected
     * treats as back, then reads cat_id, sent in every fetch URL, and cat_name, shown as the
     * title.
     */
    private void get_intent() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        if (getIntent() != null) {
            cat_id = getIntent().getStringExtra("cat_id");

        }
        cat_name = getIntent().getStringExtra("cat_name");
        toolbar_title.setText(cat_name);
    }

    /**
     * Expects an object with a string "count" holding the server's total and an array "shayari"
     * whose objects carry "shayari_text"; each becomes an App_Model appended to list_shayari, so a
     * page-1 caller clears the list first. If parsing throws, items added before the failure stay,
     * GettingCount is skipped, and setData still runs so the progress bar is hidden.
     */
    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", response);
        try {


            JSONObject jsonObject = new JSONObject(response);

            String Count = jsonObject.getString("count");
            total = Integer.parseInt(Count);
            Log.w("count_page", Count);
            JSONArray arr = jsonObject.getJSONArray("shayari");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                App_Model item = new App_Model();

                item.setTitle(object.getString("shayari_text"));

                list_shayari.add(item);
            }

            // TOTAL_PAGES is recomputed after each page, so a changed server count takes effect at
            // the next last-page check.
            GettingCount(Count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setData();
    }

    private void initialize_views() {

        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        no_data = (TextView) findViewById(R.id.no_data);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        btn_retry = (Button) findViewById(R.id.btn_retry);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        lin_main = (LinearLayout) findViewById(R.id.lin_main);
        lin_retry = (LinearLayout) findViewById(R.id.lin_retry);

        // Lays out the list vertically with a 1 dp spacing decoration and binds the adapter over
        // list_shayari.
        recycler_view.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(2, SD.dpToPx(AppController.getInstance(), 1)));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter = new Adapter_sayari(getApplicationContext(), list_shayari);
        adapter.notifyDataSetChanged();
        recycler_view.setAdapter(adapter);
        adapter.setClickListener(this);
        // Retry shows the progress bar and repeats the page-1 fetch.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });
    }

    private void SetViews() {
        progress_bar.setVisibility(View.VISIBLE);
        FetchJson();
    }

    //Pagenation Method
    private void pagenation() {
        // page_count is advanced before the request so the URL asks for the next page;
        // FetchPagenationJson's error handler steps it back. Reaching TOTAL_PAGES here marks the
        // last page up front, e.g. with TOTAL_PAGES 3, page_count going from 2 to 3 sets
        // isLastPage so page 4 is never requested.
        page_count = page_count + 1;

        if (page_count == TOTAL_PAGES) isLastPage = true;
        progress_bar.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    /**
     * Requests page 1 whatever page_count holds; isLoading is set first so the scroll listener
     * cannot start a page request meanwhile.
     */
    private void FetchJson() {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        String request_url = SD.common + "Shayari?action=allVideos&page=" + 1 + "&id=" + cat_id;
        Log.w("category_artist_url", request_url);
        StringRequest string_request = new StringRequest(request_url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        lin_main.setVisibility(View.VISIBLE);
                        lin_retry.setVisibility(View.GONE);
                        try {
                            refreshlayout.setRefreshing(false);
                            isLoading = false;
                            // The list is cleared before parseJsonFeed appends, so a refresh
                            // replaces the shown items instead of adding a second copy.
                            list_shayari.clear();
                            isfirst = false;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        parseJsonFeed(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        try {
                            refreshlayout.setRefreshing(false);
                            // Restores the paging state onRefresh saved, e.g. with pages 1 to 3
                            // shown, refresh sets page_count to 1 and last_page_count to 3; a
                            // failed reload puts page_count back to 3 and isLastPage to 3 ==
                            // TOTAL_PAGES, so scrolling resumes at page 4 over the items still
                            // listed.
                            page_count = last_page_count;
                            isLastPage = page_count == TOTAL_PAGES;
                            //Setting back to last successful page
                            isLoading = false;

                            progress_bar.setVisibility(View.GONE);

                            // With no items to keep, the main layout is swapped for the retry
                            // layout.
                            if (list_shayari.size() > 0) {
                                ShowSnackbar();
                            } else {
                                lin_main.setVisibility(View.GONE);
                                lin_retry.setVisibility(View.VISIBLE);
                                ShowSnackbar();
                            }

                        } catch (Exception ignored) {
                        }
                    }
                });

        AppController.getInstance().addToRequestQueue(string_request);

    }

    private void ShowSnackbar() {
    }

    /**
     * Fetches page_count as already advanced by pagenation and appends the result through
     * parseJsonFeed without clearing the list.
     */
    private void FetchPagenationJson() {
        isLoading = true;
        String request_url = SD.common + "Shayari?action=allVideos&page=" + page_count + "&id=" + cat_id;
        Log.w("FetchPagenationJson_url", request_url);
        StringRequest string_request = new StringRequest(request_url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            isLoading = false;
                            parseJsonFeed(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progress_bar.setVisibility(View.GONE);
                        // Undoes pagenation's increment and clears isLastPage so the same page is
                        // asked for again on the next qualifying scroll.
                        page_count = page_count - 1;
                        isLoading = false;
                        isLastPage = false;
                    }
                });

        pagenation_request = string_request;
        AppController.getInstance().addToRequestQueue(string_request);

    }

    /**
     * Hides the progress bar, then shows no_data in place of lin_main when the list is empty, or
     * shows lin_main and refreshes the adapter otherwise.
     */
    private void setData() {
        Log.w("setData", "hey");
        progress_bar.setVisibility(View.GONE);
        try {
            if (list_shayari.size() < 1) {
                no_data.setVisibility(View.VISIBLE);
                lin_main.setVisibility(View.GONE);
            } else {
                lin_main.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages hold 10 items, so TOTAL_PAGES is total / 10 rounded up: total 20 gives remainder 0 and
     * 2 pages; total 25 gives remainder 5 and 25 / 10 + 1 = 3 pages. isLastPage is set when the
     * page just loaded is the final one; a total of 0 gives 0 pages, which page_count, at least 1,
     * never equals.
     */
    private void GettingCount(String count) {
        try {
            int res = total % 10;
            if (res == 0) {
                TOTAL_PAGES = total / 10;
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                if (page_count == TOTAL_PAGES) isLastPage = true;
            } else {
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                TOTAL_PAGES = (total / 10) + 1;
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.w("ddddddddd", "ssssssssssss");
    }

    @Override
    public void onRefresh() {
        // With no connection the spinner is stopped at once and the paging state is left as it is.
        if (!SD.isInternetAvailable(getApplicationContext())) {
            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception ignored) {
            }
        } else {
            refreshlayout.setRefreshing(true);
            // The reset runs in a Runnable posted to the layout, after the refresh indicator has
            // been switched on.
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    // A page request still in flight (loading past page 1) belongs to the list that
                    // this refresh replaces: it is dropped, and page_count steps back to the last
                    // page shown.
                    if (isLoading && page_count > 1) {
                        pagenation_request.cancel();
                        page_count--;
                    }
                    // last_page_count records how far paging got so FetchJson's error handler can
                    // restore it if the page-1 reload fails; isLoading is cleared here and set
                    // again by FetchJson right after.
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    FetchJson();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in get_intent behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The list is emptied when the activity is destroyed; any exception is printed and
        // ignored.
        super.onDestroy();
        try {
            list_shayari.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void card_viewOnClick(View v, int position) {
        try {
            // A row tap shows the interstitial once it has finished loading; exceptions here are
            // printed and swallowed.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                App_Model item = list_shayari.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void lin_whatsapp_shareOnClick(View view, int position) {
        // Both share handlers use the tapped position as a direct index into list_shayari and pass
        // that item's title text to shareSayari.
        App_Model item = list_shayari.get(position);

        shareSayari(item.getTitle(),"whatsapp");

    }

    @Override
    public void lin_other_shareOnClick(View view, int position) {
        App_Model item = list_shayari.get(position);
        shareSayari(item.getTitle(),"share");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; any exception from SD.deleteCache is printed and the activity
        // carries on.
        try {
            SD.deleteCache(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareSayari(String sayari,String sharetype) {

        // Sends the text as a plain-text ACTION_SEND inside a chooser. A sharetype of "whatsapp",
        // in any letter case, also sets the target package so the chooser offers that package's
        // targets; any other value leaves the choice open to any app that accepts plain text.
        if (sharetype.equalsIgnoreCase("whatsapp")){
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, sayari);
            i.setPackage("com.whatsapp");
            startActivity(Intent.createChooser(i, "Share Sayari:"));
        }else {

            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_TEXT, sayari);
            startActivity(Intent.createChooser(i, "Share Sayari:"));
        }


    }


}
