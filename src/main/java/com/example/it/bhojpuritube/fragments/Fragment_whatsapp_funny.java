/*
 * Shows a two-column grid of image thumbnails fetched page by page from a remote JSON endpoint
 * with Volley. It loads more pages as the user scrolls to the end and reloads from page 1 on
 * pull-to-refresh. FetchJson loads page 1 and clears the list, while FetchPagenationJson appends
 * later pages. Both hand the response to parseJsonFeed, which adds items, recomputes TOTAL_PAGES
 * through GettingCount and calls setData to switch between the empty, content and progress views.
 * The shared flags isLoading and isLastPage stop the scroll listener from starting a request while
 * one is pending or after the last page, and page_count is moved back when a request fails or is
 * cancelled.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_whatsapp_funny extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Adapter_Whatsapp.ItemClickListener {

    private RecyclerView recycler_view;
    /**
     * The same list object is handed to the adapter's constructor and is only cleared and appended
     * in place, never reassigned.
     */
    private ArrayList<App_Model> list_images = new ArrayList<>();
    private Adapter_Whatsapp adapter_whatsapp;
    /**
     * Holds a GridLayoutManager, which is a LinearLayoutManager subclass, so the scroll listener
     * can call findFirstVisibleItemPosition on it.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Total item count reported by the server's "count" field, used to derive TOTAL_PAGES.
     */
    private int total = 0;
    private TextView no_data;
    private LinearLayout lin_main, lin_retry;
    private SwipeRefreshLayout refreshlayout;
    private StringRequest pagenation_request;
    /**
     * Number of the page most recently requested; page 1 is the first load.
     */
    private int page_count = 1;
    private Button btn_retry;
    private ProgressBar progress_bar;
    /**
     * Stays zero until the first response has been parsed by GettingCount.
     */
    private int TOTAL_PAGES;
    /**
     * The page_count saved by onRefresh, restored by FetchJson's error handler if the refresh
     * fails.
     */
    private int last_page_count = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private String cat_name, cat_id;
    private boolean isfirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_whatsapp_status, container, false);
        initialize_views(v);
        refreshlayout.setOnRefreshListener(this);
        SetViews();

        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The end-of-list check runs only when the scroll state changes. Example: with 10
                // items loaded, first visible position 4 and 6 children visible, 4 + 6 >= 10, so
                // the next page is fetched.
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");
                // Without a network connection no page request is started.
                if (!SD.isInternetAvailable(getContext())) {
                    Log.w("t4", "hiiii");
                } else {
                    Log.w("t5", "hiiii");
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // Requiring totalItemCount >= 10 means a first page with fewer than 10
                        // items never triggers paging.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {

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
        return v;
    }

    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", " " + response);
        try {

            JSONObject jsonObject = new JSONObject(response);
            // If "count" is missing or not numeric, an exception skips the rest of the parse, but
            // setData below still runs.
            String Count = jsonObject.getString("count");
            total = Integer.parseInt(Count);
            Log.w("count_page", Count);
            JSONArray arr = jsonObject.getJSONArray("wallpaper");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                App_Model item = new App_Model();
                // Each thumbnail URL is the item's WALLPAPER value appended to a fixed image base
                // URL.
                item.setThumbnail("http://media.example/whatsappimage/" + (object.getString("WALLPAPER")));
                list_images.add(item);
            }
            GettingCount(Count);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called outside the try block so that the progress bar is hidden and the empty or content
        // view is chosen even when parsing fails.
        setData();
    }

    private void initialize_views(View v) {
        refreshlayout = v.findViewById(R.id.refreshlayout);
        no_data = v.findViewById(R.id.no_data);
        recycler_view = v.findViewById(R.id.recycler_view);
        btn_retry = v.findViewById(R.id.btn_retry);
        progress_bar = v.findViewById(R.id.progress_bar);
        lin_main = v.findViewById(R.id.lin_main);
        lin_retry = v.findViewById(R.id.lin_retry);
        mLayoutManager = new GridLayoutManager(getContext(), 2);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(2, SD.dpToPx(AppController.getInstance(), 1)));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter_whatsapp = new Adapter_Whatsapp(getContext(), list_images);
        // Stable ids let RecyclerView keep item views across notifyDataSetChanged calls, provided
        // the adapter supplies getItemId.
        adapter_whatsapp.setHasStableIds(true);
        adapter_whatsapp.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_whatsapp);
        adapter_whatsapp.setClickListener(this);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_bar.setVisibility(View.VISIBLE);
                // Retry always reloads page 1.
                FetchJson();
            }
        });
    }

    private void SetViews() {
        progress_bar.setVisibility(View.VISIBLE);
        FetchJson();
    }

    private void pagenation() {
        // The page number is incremented before the request. Example: with TOTAL_PAGES 3,
        // page_count goes from 2 to 3, isLastPage becomes true, and no further scroll loads happen
        // after this one.
        page_count++;
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }

        progress_bar.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    private void FetchJson() {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        // The first load always asks for page 1, whatever page_count holds.
        String request_url = SD.common + "WhatsappStatus?action=allVideos&page=" + 1 + "&ID=" + "funny";
        Log.w("category_artist_url", request_url);
        StringRequest string_request = new StringRequest(request_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                lin_main.setVisibility(View.VISIBLE);
                lin_retry.setVisibility(View.GONE);
                try {
                    refreshlayout.setRefreshing(false);
                    isLoading = false;
                    // The list is cleared only after a successful response, so a failed refresh
                    // leaves the old items on screen.
                    list_images.clear();
                    isfirst = false;


                } catch (Exception e) {
                    e.printStackTrace();
                }
                parseJsonFeed(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    refreshlayout.setRefreshing(false);
                    // Restores the page saved by onRefresh so paging can continue where it
                    // stopped, and recomputes isLastPage from it.
                    page_count = last_page_count;
                    isLastPage = page_count == TOTAL_PAGES;
                    isLoading = false;
                    progress_bar.setVisibility(View.GONE);
                    // If items are already shown the grid stays visible; otherwise the retry panel
                    // replaces it.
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
        // Uses the page_count already incremented by pagenation.
        String request_url = SD.common + "WhatsappStatus?action=allVideos&page=" + page_count + "&ID=" + "funny";
        Log.w("FetchPagenationJson_url", request_url);
        StringRequest string_request = new StringRequest(request_url, new Response.Listener<String>() {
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar.setVisibility(View.GONE);
                // Steps page_count back so the next scroll asks for the same page again.
                // isLastPage is cleared because pagenation may have set it on the increment.
                page_count = page_count - 1;
                isLoading = false;
                isLastPage = false;
            }
        });
        // Kept so that onRefresh can cancel this request if it is still pending.
        pagenation_request = string_request;
        AppController.getInstance().addToRequestQueue(string_request);
    }

    private void setData() {
        Log.w("setData", "hey");
        try {
            // No items means the no-data message replaces the grid.
            if (list_images.size() < 1) {
                no_data.setVisibility(View.VISIBLE);
                lin_main.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
            } else {
                lin_main.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                adapter_whatsapp.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The click listener is set again on every data update.
        adapter_whatsapp.setClickListener(this);
    }

    // Works out the page count from the total, at 10 items per page
    private void GettingCount(String count) {
        try {

            // Example: total 25 gives res 5 and 25 / 10 + 1 = 3 pages; total 20 gives exactly 2
            // pages; total 0 gives 0 pages, and page_count 1 never equals 0, so isLastPage stays
            // false.
            int res = total % 10;
            if (res == 0) {
                TOTAL_PAGES = total / 10;

                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                // If the page just loaded is the final one, isLastPage is set so scrolling stops
                // requesting more.
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }

            } else {
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                TOTAL_PAGES = total / 10 + 1;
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
        // Without a network connection the spinner is stopped at once and nothing is reloaded.
        if (!SD.isInternetAvailable(getContext())) {
            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception e) {
            }
        } else {
            refreshlayout.setRefreshing(true);
            // The reset runs as a posted task on the view's message queue, after setRefreshing has
            // taken effect.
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
                            // Saved before page_count is reset, so FetchJson's error handler can
                            // restore it.
                            last_page_count = page_count;
                            isLastPage = false;
                            isLoading = false;
                            // The refresh always starts again from page 1.
                            page_count = 1;
                            FetchJson();
                        }
                    }
            );
        }
    }

    @Override
    public void card_viewOnClick(View view, int position) {
        try {
            Bundle bundle = new Bundle();
            // The slideshow receives the whole loaded list together with the tapped position, so
            // it can open at that image.
            bundle.putSerializable("images", list_images);
            bundle.putInt("position", position);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Whatsapp_slide newFragment = Whatsapp_slide.newInstance();
            newFragment.setArguments(bundle);
            newFragment.show(ft, "slideshow");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The cache is cleared through SD.deleteCache on every resume, and any exception is
            // only printed.
            SD.deleteCache(getContext());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
