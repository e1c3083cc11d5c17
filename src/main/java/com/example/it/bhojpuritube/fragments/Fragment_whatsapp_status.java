/*
 * Shows a two-column grid of status images that are loaded from a remote JSON feed ten at a time,
 * with pull-to-refresh, a retry panel and an interstitial ad check before a tapped image opens a
 * slideshow. onCreateView builds the views and requests page 1. Scrolling to the end calls
 * pagenation, which advances page_count and requests the next page. Every response goes through
 * parseJsonFeed, which appends items, works out TOTAL_PAGES from the feed's count and redraws
 * through setData. The scroll listener, both request paths and onRefresh all read and reset
 * isLoading, isLastPage, page_count and last_page_count, which decide when another page may be
 * requested.
 */
package com.example.it.bhojpuritube.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.adapter.Adapter_Whatsapp;
import com.example.it.bhojpuritube.model.App_Model;
import com.example.it.bhojpuritube.util.AppController;
import com.example.it.bhojpuritube.util.GridSpacingItemDecoration;
import com.example.it.bhojpuritube.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_whatsapp_status extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,Adapter_Whatsapp.ItemClickListener
{
    private RecyclerView recycler_view;
    private LinearLayout lin_main,lin_retry;
    private Adapter_Whatsapp adapter_whatsapp;
    /**
     * The adapter is given this same list instance, so it is only cleared and appended in place;
     * the grid picks up changes after notifyDataSetChanged.
     */
    private ArrayList<App_Model> list_images=new ArrayList<>();
    private  String cat_id,cat_name;
    private TextView no_data;
    private SwipeRefreshLayout refreshlayout;
    private StringRequest pagenation_request;
    private LinearLayoutManager mLayoutManager;
    private Button btn_retry;
    /**
     * Item count taken from the last parsed response's "count" field.
     */
    private int total = 0;
    /**
     * Number of ten-item pages; stays 0 until GettingCount runs on a parsed response.
     */
    private int TOTAL_PAGES;
    /**
     * Number of the last page requested; it steps back when a page request fails.
     */
    private int page_count=1;
    /**
     * page_count saved by onRefresh, so a failed refresh can restore the paging position.
     */
    private int last_page_count=1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private ProgressBar progress_bar;
    private boolean isfirst = true;
    private InterstitialAd mInterstitialAd;
    private int ad_position=0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v= inflater.inflate(R.layout.fragment_whatsapp_status, container, false);

        initialize_views(v);
        refreshlayout.setOnRefreshListener(this);
        SetViews();

        LoadAds();

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
             @Override
             public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                 super.onScrollStateChanged(recyclerView, newState);
                 int visibleItemCount = mLayoutManager.getChildCount();
                 Log.w("t1","hiiii");
                 int totalItemCount = mLayoutManager.getItemCount();
                 Log.w("t2","hiiii");
                 int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                 Log.w("t10","hiiii");
                 // Without a network connection, scrolling never starts a page request.
                 if (!SD.isInternetAvailable(getContext())) {
                     Log.w("t4", "hiiii");
                     return;
                 } else {
                     Log.w("t5", "hiiii");
                     if (!isLoading && !isLastPage) {
                         Log.w("else_pagenation2", "hiiii2");
                         // Example: with 10 items loaded, first visible index 6 and 4 children
                         // visible, 6 + 4 >= 10 triggers the next page. The totalItemCount >= 10
                         // test stops paging when the first page held fewer than ten items.
                         if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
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
        return  v;
    }
    /**
     * The interstitial is created and loaded once per view. onAdClosed adds nothing, so a tap that
     * shows the ad does not also open the slideshow.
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
     * Appends one model per element of the "wallpaper" array, building the thumbnail URL from each
     * WALLPAPER value. It never clears the list; FetchJson's success path does that first. If
     * parsing throws, items added before the failure stay, GettingCount is skipped and setData
     * still runs.
     */
    private void parseJsonFeed(String response) {

        Log.w("cacheresponse"," "+response);

        try {
            JSONObject jsonObject=new JSONObject(response);
            String Count=jsonObject.getString("count");
            total=Integer.parseInt(Count);
            Log.w("count_page",Count);
            JSONArray arr=jsonObject.getJSONArray("wallpaper");
            for(int i=0;i<arr.length();i++)
            {
                JSONObject object=arr.getJSONObject(i);

                App_Model item = new App_Model();
                item.setThumbnail("http://media-host.example/whatsappimage/"+object.getString("WALLPAPER"));
                list_images.add(item);

            }

            // Must run after total is set, because GettingCount derives TOTAL_PAGES from it and
            // compares the result with page_count.
            GettingCount(Count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setData();
    }

    private void initialize_views(View v) {
        refreshlayout=(SwipeRefreshLayout) v.findViewById(R.id.refreshlayout);
        no_data=(TextView)v.findViewById(R.id.no_data);
        recycler_view=(RecyclerView)v.findViewById(R.id.recycler_view);
        btn_retry=(Button)v.findViewById(R.id.btn_retry);
        progress_bar =(ProgressBar)v.findViewById(R.id.progress_bar);
        lin_main=(LinearLayout)v.findViewById(R.id.lin_main);
        lin_retry=(LinearLayout)v.findViewById(R.id.lin_retry);
        // GridLayoutManager is a LinearLayoutManager, so the field type still gives
        // findFirstVisibleItemPosition for the scroll check.
        mLayoutManager=new GridLayoutManager(getContext(),2);
        recycler_view.setLayoutManager(mLayoutManager);


        // One dp of spacing, converted to pixels, between items in the two columns.
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(2, SD.dpToPx(AppController.getInstance(),1)));

        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter_whatsapp = new Adapter_Whatsapp(getContext(),list_images);
        adapter_whatsapp.setHasStableIds(true);
        adapter_whatsapp.notifyDataSetChanged();

        recycler_view.setAdapter(adapter_whatsapp);
        adapter_whatsapp.setClickListener(this);


        // Retry always reloads page 1 through FetchJson.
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

    /**
     * Example: with TOTAL_PAGES 3 and page_count going from 2 to 3, isLastPage is set before the
     * request, so no further scroll asks for page 4.
     */
    private void pagenation() {
        page_count++;

        if(page_count==TOTAL_PAGES)
        {
            isLastPage=true;
        }

        progress_bar.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    /**
     * Always requests page 1. The old items stay on screen until the success callback clears the
     * list and parses the new response.
     */
    private void FetchJson() {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);

        String request_url=SD.common+"WhatsappStatus?action=allVideos&page=1&ID=status";
        Log.w("category_artist_url",request_url);

        StringRequest string_request = new StringRequest(
                request_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        lin_main.setVisibility(View.VISIBLE);
                        lin_retry.setVisibility(View.GONE);
                        try {
                            refreshlayout.setRefreshing(false);
                            isLoading = false;
                            list_images.clear();
                            isfirst = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        parseJsonFeed(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        try {


                            refreshlayout.setRefreshing(false);
                            // Restores the page position saved by onRefresh. Example: a refresh
                            // from page 3 of 3 fails, so page_count is 3 again and isLastPage is
                            // true.
                            page_count = last_page_count;
                            isLastPage = page_count == TOTAL_PAGES;
                            isLoading = false;
                            progress_bar.setVisibility(View.GONE);
                            // If items are already shown, the grid is kept; otherwise the grid is
                            // replaced by the retry panel.
                            if (list_images.size() > 0) {

                                ShowSnackbar();
                            } else {
                                lin_main.setVisibility(View.GONE);
                                lin_retry.setVisibility(View.VISIBLE);


                                ShowSnackbar();
                            }
                        } catch (Exception e) {

                        }

                    }
                });
        AppController.getInstance().addToRequestQueue(string_request);
    }

    private void ShowSnackbar() {

    }

    private void FetchPagenationJson() {
        isLoading = true;

        String request_url=SD.common+"WhatsappStatus?action=allVideos&page="+page_count+"&ID=status";
        Log.w("FetchPagenationJson_url",request_url);
        StringRequest string_request = new StringRequest(
                request_url,
                new Response.Listener<String>() {
                    @Override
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
                    public void onErrorResponse(VolleyError error) {
                        progress_bar.setVisibility(View.GONE);
                        // Steps back so the next scroll to the end asks for the same page again.
                        // isLastPage is cleared because pagenation may have set it for the page
                        // that failed.
                        page_count--;
                        isLoading = false;
                        isLastPage = false;
                    }
                });

        // Kept so onRefresh can cancel this request while it is still loading.
        pagenation_request = string_request;
        AppController.getInstance().addToRequestQueue(string_request);
    }

    /**
     * An empty list shows the no-data text and hides the grid; otherwise the grid is shown and
     * rebound.
     */
    private void setData() {
        Log.w("setData","hey");
        try {
            if(list_images.size() < 1) {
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
                adapter_whatsapp.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter_whatsapp.setClickListener(this);
    }
    /**
     * Rounds up to whole pages of ten: a total of 20 gives 2 pages, and 25 gives remainder 5 and
     * so 3 pages. The count argument is not read; total is used instead.
     */
    private void GettingCount(String count) {
        try {
            int res = total % 10;
            if (res == 0) {
                TOTAL_PAGES = total / 10;
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                // Example: a feed with a count of 10 on page 1 gives TOTAL_PAGES 1, so paging
                // stops at once.
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }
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
        Log.w("ddddddddd","ssssssssssss");
    }

    @Override
    public void onRefresh() {
        // Without a connection, the spinner is stopped and the current list is left as it is.
        if (!SD.isInternetAvailable(getContext())) {
            try {
                refreshlayout.setRefreshing(false);
            }
            catch (Exception e) {
            }
        }
        else

        {
            refreshlayout.setRefreshing(true);
            // The reset and reload run from the refresh layout's message queue, after the spinner
            // has been shown.
            refreshlayout.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            // A page request still in flight (loading past page 1) belongs to the
                            // list that this refresh replaces: it is dropped, and page_count steps
                            // back to the last page shown.
                            if (isLoading && page_count > 1) {
                                pagenation_request.cancel();
                                page_count--;
                            }
                            // Saved for FetchJson's error path, which puts page_count back to this
                            // value.
                            last_page_count = page_count;
                            isLastPage = false;
                            isLoading = false;
                            page_count = 1;
                            FetchJson();
                        }
                    }
            );
        }


    }
    /**
     * When the interstitial is loaded, the tap only shows the ad. Otherwise the Whatsapp_slide
     * dialog opens with the whole list and the tapped position.
     */
    @Override
    public void card_viewOnClick(View v, int position) {
        try {
            if (mInterstitialAd.isLoaded())
            {
                mInterstitialAd.show();
            }
            else
            {
                Bundle bundle = new Bundle();
                // The list goes into the bundle as a Serializable, so the slideshow can move
                // through every loaded image starting from position.
                bundle.putSerializable("images",list_images);
                bundle.putInt("position", position);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Whatsapp_slide newFragment = Whatsapp_slide.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(ft, "slideshow");


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Runs on every resume; a failure is only printed and does not stop the fragment.
            SD.deleteCache(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
