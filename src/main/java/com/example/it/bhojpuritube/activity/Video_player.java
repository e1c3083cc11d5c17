/*
 * Sets up a WebView with JavaScript and a WebChromeClient, then plays the video named by the title
 * and youtube_id extras. play both loads the embed page and writes a history row, so every video
 * played here is recorded, whether it was the first one or one tapped in the grid. The optional
 * my_list extra feeds a two-column grid. Without that extra the grid is hidden, so no tap can
 * reach card_viewOnClick.
 */
package com.example.it.bhojpuritube.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.adapter.Adapter_Category_video;
import com.example.it.bhojpuritube.model.App_Model;
import com.example.it.bhojpuritube.util.BhojpuriTube_Database;

import java.util.ArrayList;

/**
 * Plays a YouTube video on its embed page and records it in the recent history. Given my_list, it
 * shows those videos under the player, and a tap plays that one here.
 */
public class Video_player extends AppCompatActivity implements Adapter_Category_video.ItemClickListener {
    private WebView web_view;
    private TextView toolbar_title;
    private ArrayList<App_Model> my_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        web_view = (WebView) findViewById(R.id.web_view);
        // The player on the embed page is script-driven, so JavaScript must be on.
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebChromeClient(new WebChromeClient());

        // This is an unchecked cast, and it is null when the caller sent no list, as the slider
        // adapter does.
        my_list = (ArrayList<App_Model>) getIntent().getSerializableExtra("my_list");
        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        if (my_list != null) {
            recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
            Adapter_Category_video adapter = new Adapter_Category_video(this, my_list);
            adapter.setClickListener(this);
            recycler_view.setAdapter(adapter);
        } else {
            recycler_view.setVisibility(View.GONE);
        }
        play(getIntent().getStringExtra("title"), getIntent().getStringExtra("youtube_id"));
    }

    private void play(String title, String youtube_id) {
        toolbar_title.setText(title);
        // The page address is the embed path plus the id; for an id abc123 only abc123 is stored
        // as the history row's url path.
        web_view.loadUrl("https://www.youtube.com/embed/" + youtube_id);

        // The song id stays unset, so SQLite numbers the row and the newest lists first.
        App_Model song = new App_Model();
        song.setSong_name(title);
        song.setSong_url_path(youtube_id);
        // A new database helper is created for each call.
        new BhojpuriTube_Database(this).insert_SONG_IN_RECENT(song);
    }

    @Override
    public void card_viewOnClick(View view, int position) {
        // Positions index my_list, the same list the grid adapter was built on.
        App_Model item = my_list.get(position);
        play(item.getTitle(), item.getVideo_id());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
