/*
 * Shows the videos of one category in a two-column grid, loaded page by page from a server with
 * Volley. FetchJson loads page 1 and replaces the shared list_cat_video, while scrolling to the
 * end calls pagenation, whose FetchPagenationJson appends the next page. parseJsonFeed fills that
 * list, which is the same instance the adapter draws from. It reads the item count that
 * GettingCount turns into TOTAL_PAGES, and setData then chooses between the empty message and the
 * grid. isLoading, isLastPage and page_count are shared by the scroll listener, both fetches and
 * onRefresh, so each fetch path updates all three. Tapping a card shows the interstitial when one
 * is loaded, and otherwise opens Video_player directly.
 */
package com.example.it.bhojpuritube.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.adapter.Adapter_Category_video;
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
 * Acts as both the pull-to-refresh listener and the adapter's card click listener.
 */
public class Category_video extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, Adapter_Category_video.ItemClickListener
{
    private SwipeRefreshLayout refreshlayout;
    /**
     * Kept only for page requests so onRefresh can cancel one still in flight; the page-1 request
     * from FetchJson is not stored.
     */
    private StringRequest pagenation_request;
    private TextView no_data;
    private RecyclerView recycler_view;
    private LinearLayout lin_retry, lin_main;
    private Button btn_retry;
    private ProgressBar progress_bar;
    private LinearLayoutManager mLayoutManager;
    private Adapter_Category_video adapter_category_video;
    /**
     * One list instance shared by the adapter, the parser and the Video_player extra; it is
     * cleared before a fresh page 1 is parsed and again in onDestroy.
     */
    private ArrayList<App_Model> list_cat_video = new ArrayList<>();
    /**
     * total is the item count from the response's count field; page_count is the page most
     * recently requested, starting at 1.
     */
    private int total = 0, page_count = 1;
    /**
     * last_page_count holds the page reached before a refresh, so a failed refresh can restore it;
     * TOTAL_PAGES stays 0 until a response has been parsed.
     */
    private int last_page_count = 1, TOTAL_PAGES;
    private boolean isLoading = false, isLastPage = false, isfirst = true;
    private String cat_id, cat_name;
    private InterstitialAd mInterstitialAd;
    /**
     * Position of the tapped card, read by the interstitial's close callback.
     */
    private int ad_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStatusBarGradiant(this);
        setContentView(R.layout.activity_category_video);
        // get_intent must run before SetViews because FetchJson builds its URL from cat_id, and
        // initialize_views must come before the listener setup and the fetch, which use the views
        // it looks up.
        get_intent();
        initialize_views();
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        banneradd();
        LoadAds();

        // Paging is checked only when the scroll state changes, not on every scrolled pixel.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");


                if (!SD.isInternetAvailable(getApplicationContext())) {
                    Log.w("t4", "hiiii");
                } else {
                    Log.w("t5", "hiiii");
                    // Example: 20 items, first visible position 16 and 4 visible children gives 4
                    // + 16 >= 20, so page 2 is requested. A position of -1 (no visible item) and a
                    // total under 10, meaning page 1 was short, both prevent paging.
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // load the next page once the end of the list is visible
                        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                                && firstVisibleItemPosition >= 0
                                && totalItemCount>=10) {
                            pagenation();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }
    /**
     * The banner's visibility follows its load result: it is hidden when loading fails and shown
     * again when an ad arrives.
     */
    private void banneradd() {
        final AdView adView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdFailedToLoad(int i) {
                try
                {
                    // GONE rather than INVISIBLE, so a failed banner takes no space in the layout.
                    adView.setVisibility(View.GONE);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLoaded() {
                try
                {
                    adView.setVisibility(View.VISIBLE);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void LoadAds() {
        // Loaded once when the activity starts; card_viewOnClick checks isLoaded before showing
        // it.
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();

                // Opens the player for the card stored in ad_position, so the tapped video plays
                // once the ad is dismissed.
                App_Model item = list_cat_video.get(ad_position);
                Intent i = new Intent(AppController.getInstance(), Video_player.class);
                i.putExtra("title", item.getTitle());
                i.putExtra("youtube_id", item.getVideo_id());
                i.putExtra("my_list", list_cat_video);
                startActivity(i);
            }
        });
    }

    /**
     * Sets up the toolbar with an up arrow, which onOptionsItemSelected handles, and reads the
     * cat_id used in request URLs and the cat_name shown as the title.
     */
    private void get_intent()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        if(getIntent() != null){ cat_id = getIntent().getStringExtra("cat_id"); }

        cat_name = getIntent().getStringExtra("cat_name");
        toolbar_title.setText(cat_name);
    }

    /**
     * Expects an object with a count string and an allVideos array whose items carry vid_title and
     * player_content. Items are appended, so callers that want a fresh list clear it first. A
     * parse error stops the loop but keeps the items already added and skips GettingCount, and
     * setData still runs.
     */
    private void parseJsonFeed(String response)
    {
        Log.w("cacheresponse", response);
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            String Count = jsonObject.getString("count");
            // Example: a count of "25" gives total 25.
            total = Integer.parseInt(Count);
            Log.w("count_page", Count);
            JSONArray arr = jsonObject.getJSONArray("allVideos");
            for (int i = 0; i < arr.length(); i++)
            {
                JSONObject object = arr.getJSONObject(i);
                App_Model item = new App_Model();

                item.setTitle(object.getString("vid_title"));
                item.setVideo_id(object.getString("player_content"));

                list_cat_video.add(item);
            }
            GettingCount(Count);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        setData();
    }

    /**
     * Binds the adapter to list_cat_video itself, so later changes to that list only need
     * notifyDataSetChanged to appear.
     */
    private void initialize_views()
    {
        refreshlayout = (SwipeRefreshLayout)findViewById(R.id.refreshlayout);
        no_data = (TextView)findViewById(R.id.no_data);
        recycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        btn_retry = (Button)findViewById(R.id.btn_retry);
        progress_bar = (ProgressBar)findViewById(R.id.progress_bar);
        lin_main = (LinearLayout)findViewById(R.id.lin_main);
        lin_retry = (LinearLayout)findViewById(R.id.lin_retry);

        recycler_view.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(2, SD.dpToPx(AppController.getInstance(), 1)));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter_category_video = new Adapter_Category_video(getApplicationContext(), list_cat_video);
        // Stable ids must be set before setAdapter, because RecyclerView rejects the change once
        // the adapter has observers.
        adapter_category_video.setHasStableIds(true);
        adapter_category_video.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_category_video);
        adapter_category_video.setClickListener(this);

        // Retry reloads page 1 the same way as the first load.
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });
    }

    /**
     * Shows the spinner and starts the first page-1 load.
     */
    private void SetViews()
    {

        progress_bar.setVisibility(View.VISIBLE);
        FetchJson();
    }

    /**
     * page_count is raised before the request so the URL asks for the next page. Reaching
     * TOTAL_PAGES marks the last page at once; for example, with 3 pages, going from 2 to 3 stops
     * further scroll triggers. A failed request lowers it again.
     */
    private void pagenation()
    {
        page_count++;
        if (page_count == TOTAL_PAGES)
        { isLastPage = true; }
        progress_bar.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    /**
     * Always asks for page 1. A success replaces the list, and a failure falls back to the paging
     * state saved by onRefresh.
     */
    private void FetchJson()
    {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        String request_url = SD.common+"CatagoryVideo?action=allVideos&page=1&id="+cat_id;
        Log.w("category_artist_url",request_url);
        StringRequest string_request = new StringRequest
                (
                        request_url,
                        new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response)
                            {
                                lin_main.setVisibility(View.VISIBLE);
                                lin_retry.setVisibility(View.GONE);
                                try
                                {
                                    refreshlayout.setRefreshing(false);
                                    isLoading = false;
                                    // Clearing before parseJsonFeed makes a refresh replace the
                                    // old items instead of appending to them.
                                    list_cat_video.clear();
                                    isfirst = false;
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                parseJsonFeed(response);
                            }
                        },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                try
                                {
                                    refreshlayout.setRefreshing(false);
                                    // Example: the list had reached page 3, so onRefresh saved 3
                                    // and set page 1. If the refresh fails, page_count returns to
                                    // 3, the old list stays, and the next scroll requests page 4.
                                    page_count = last_page_count;
                                    isLastPage = page_count == TOTAL_PAGES;
                                    isLoading = false;
                                    progress_bar.setVisibility(View.GONE);
                                    // The retry panel replaces the grid only when there are no
                                    // items left to show.
                                    if(list_cat_video.size()>0){
                                        ShowSnackbar(); }
                                    else{
                                        lin_main.setVisibility(View.GONE);
                                        lin_retry.setVisibility(View.VISIBLE);
                                        ShowSnackbar(); }
                                }
                                catch (Exception ignored) { }
                            }
                        }
                );
        AppController.getInstance().addToRequestQueue(string_request);
    }

    private void ShowSnackbar()
    {
    }

    /**
     * Requests the page that pagenation already set in page_count, and appends the result to the
     * current list.
     */
    private void FetchPagenationJson()
    {
        isLoading = true;
        String request_url = SD.common+"CatagoryVideo?action=allVideos&page="+page_count+"&id="+cat_id;
        Log.w("FetchPagenationJson_url",request_url);
        StringRequest string_request = new StringRequest
                (
                        request_url,
                        new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String response)
                            {
                                try
                                {
                                    isLoading = false;
                                    // isLoading is cleared before parsing so the next scroll can
                                    // request another page.
                                    parseJsonFeed(response);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                setData();
                            }
                        },
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                progress_bar.setVisibility(View.GONE);
                                // Steps back so the next scroll retries the same page. For
                                // example, if page 3 fails, page_count returns to 2 and the next
                                // request is page 3 again, and the last-page flag is cleared
                                // because that page never arrived.
                                page_count =page_count-1;
                                isLoading = false;
                                isLastPage = false;
                            }
                        }
                );
        // Stored so onRefresh can cancel it.
        pagenation_request = string_request;
        AppController.getInstance().addToRequestQueue(string_request);
    }

    /**
     * An empty list shows the no-data message and hides the grid; otherwise the grid is shown and
     * the adapter redraws from the shared list. The spinner is hidden in both cases.
     */
    private void setData()
    {
        Log.w("setData", "hey");
        try
        {
            if (list_cat_video.size() < 1)
            {
                no_data.setVisibility(View.VISIBLE);
                lin_main.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
            }
            else
            {
                lin_main.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                adapter_category_video.notifyDataSetChanged();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        adapter_category_video.setClickListener(this);
    }

    /**
     * Rounds up: a total of 25 leaves a remainder of 5, so 25 / 10 + 1 = 3 pages; a total of 20
     * gives exactly 2 pages; 0 gives 0. If the current page already equals that count, for example
     * a total of 8 with page_count 1, paging stops. This method never clears isLastPage.
     */
    private void GettingCount(String count)
    {
        // pages hold 10 items each
        try
        {
            int res = total % 10;
            if (res == 0)
            {
                TOTAL_PAGES = total / 10;
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                if (page_count == TOTAL_PAGES)
                { isLastPage = true; }
            }
            else
            {
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                TOTAL_PAGES = total / 10 + 1;
                if (page_count == TOTAL_PAGES)
                { isLastPage = true; }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Log.w("ddddddddd", "ssssssssssss");
    }

    @Override
    public void onRefresh()
    {
        // With no connection the spinner is stopped and the current list and paging state are left
        // unchanged.
        if (!SD.isInternetAvailable(getApplicationContext()))
        {
            try { refreshlayout.setRefreshing(false); } catch (Exception ignored) { }
        }
        else
        {
            refreshlayout.setRefreshing(true);
            // The reset runs as a posted runnable on the UI thread, after the refresh callback has
            // returned.
            refreshlayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // A page request still in flight (loading past page 1) belongs to the list that
                    // this refresh replaces: it is dropped, and page_count steps back to the last
                    // page shown.
                    if (isLoading && page_count > 1) {
                        pagenation_request.cancel();
                        page_count--;
                    }
                    // Saved for FetchJson's error listener, which restores it if the refresh
                    // fails.
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    // Matches the page that FetchJson requests.
                    page_count = 1;
                    FetchJson();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            // The up arrow enabled in get_intent behaves like the back button.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        { list_cat_video.clear(); }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void card_viewOnClick(View view, int position)
    {
        try
        {
            // Stored before the ad is shown, so the close callback opens the card that was tapped.
            ad_position = position;
            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }
            else
            {
                // Without a loaded interstitial the player opens directly; errors such as a stale
                // position are caught and only logged.
                App_Model item = list_cat_video.get(position);
                Intent i = new Intent(AppController.getInstance(), Video_player.class);
                i.putExtra("title", item.getTitle());
                i.putExtra("youtube_id", item.getVideo_id());
                i.putExtra("my_list", list_cat_video);
                startActivity(i);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            // Runs on every return to the foreground, not only on first start; failures are only
            // logged.
            SD.deleteCache(getApplicationContext());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Has an effect only on API 21 and later. It makes both system bars transparent and sets the
     * gradient drawable as the window background so it shows behind them; setting the status bar
     * colour needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
     */
    public static void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.drawable.toolbac_gradiant);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }
}
