/*
 * Shows categories fetched as a JSON array and switches between three panels: the progress bar for
 * the first load, the list, and a retry panel. onCreate wires the views and starts FetchJson, and
 * both swipe-to-refresh and the retry button call FetchJson again. Each successful response
 * rebuilds list_category in place. The adapter holds that same list object, so
 * notifyDataSetChanged is enough to redraw it. A tapped row's id and title go to Category_video as
 * the cat_id and cat_name extras.
 */
package com.example.it.bhojpuritube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.adapter.Adapter_HotCatagory;
import com.example.it.bhojpuritube.model.App_Model;
import com.example.it.bhojpuritube.util.AppController;
import com.example.it.bhojpuritube.util.SD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the video categories from the server; a tap opens that category's videos.
 */
public class Activity_Movie extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshlayout;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled and never reassigned; a
     * new list would leave the adapter drawing the old one.
     */
    private ArrayList<App_Model> list_category = new ArrayList<>();
    private ProgressBar progress_bar;
    private LinearLayout lin_main, lin_retry;
    private Adapter_HotCatagory adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wallpaper);
        initialize_views();
        refreshlayout.setOnRefreshListener(this);
        // Only the first load and retries show this bar; swipe refreshes use the layout's own
        // spinner instead.
        progress_bar.setVisibility(View.VISIBLE);
        FetchJson();
    }

    private void initialize_views() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Movies");
        // The shared layout carries an ad view that this screen hides.
        findViewById(R.id.adView).setVisibility(View.GONE);

        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        lin_main = (LinearLayout) findViewById(R.id.lin_main);
        lin_retry = (LinearLayout) findViewById(R.id.lin_retry);
        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // The listener reads list_category at tap time, so a row maps to whatever the latest
        // response put at that index.
        adapter = new Adapter_HotCatagory(this, list_category, new Adapter_HotCatagory.OnItemClick() {
            @Override
            public void onClick(int position) {
                App_Model item = list_category.get(position);
                // The context here only names the package for the target component; the launch
                // itself runs from this activity.
                Intent i = new Intent(AppController.getInstance(), Category_video.class);
                i.putExtra("cat_id", item.getId());
                i.putExtra("cat_name", item.getTitle());
                startActivity(i);
            }
        });
        recycler_view.setAdapter(adapter);

        Button btn_retry = (Button) findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error path hid the bar, so it is shown again before the new attempt.
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });
    }

    @Override
    public void onRefresh() {
        // When SD.isInternetAvailable returns false, the spinner is stopped at once and no request
        // is sent; otherwise the listeners in FetchJson stop it.
        if (!SD.isInternetAvailable(this)) {
            refreshlayout.setRefreshing(false);
        } else {
            FetchJson();
        }
    }

    private void FetchJson() {
        // Hidden at the start of every attempt; the error listener brings it back only when the
        // list is still empty.
        lin_retry.setVisibility(View.GONE);
        Log.w("category_video_url", SD.video_category);
        StringRequest string_request = new StringRequest(SD.video_category,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        refreshlayout.setRefreshing(false);
                        progress_bar.setVisibility(View.GONE);
                        lin_main.setVisibility(View.VISIBLE);
                        // Cleared here so a refresh replaces the list instead of appending to it.
                        list_category.clear();
                        // A missing id, catagory or image key throws and ends the loop there; rows
                        // added before the failure stay and are shown.
                        try {
                            JSONArray jsonarray = new JSONArray(response);
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject object = jsonarray.getJSONObject(i);
                                App_Model item = new App_Model();
                                item.setId(object.getString("id"));
                                item.setTitle(object.getString("catagory"));
                                // The thumbnail is the image field appended to a fixed base
                                // address.
                                item.setThumbnail("http://content.example/category/" + object.getString("image"));
                                list_category.add(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after a parse failure, so the list redraws with whatever was
                        // parsed, possibly nothing.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshlayout.setRefreshing(false);
                progress_bar.setVisibility(View.GONE);
                // Rows already shown stay with a toast; with none the retry panel shows.
                if (list_category.size() > 0) {
                    Toast.makeText(AppController.getInstance(), "error", Toast.LENGTH_SHORT).show();
                } else {
                    lin_main.setVisibility(View.GONE);
                    lin_retry.setVisibility(View.VISIBLE);
                }
            }
        });
        AppController.getInstance().addToRequestQueue(string_request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initialize_views acts as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
