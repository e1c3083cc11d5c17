/*
 * Reuses the fragment_wallpaper layout in a full-window DialogFragment. It hides the ad view,
 * disables pull to refresh, and gives the toolbar a back icon that dismisses the dialog.
 * onCreateView builds a two-column grid over list_wallpaper and starts FetchJson at once, and the
 * retry button calls FetchJson again. FetchJson expects a JSON object holding a wallpaper array
 * and turns each entry's WALLPAPER field into a thumbnail address. A tile tap hands the whole list
 * and the tapped index to Whatsapp_slide.
 */
package com.example.it.bhojpuritube.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Full-window dialog with a grid of wallpapers from the server; a tap opens the slideshow at that
 * image.
 */
public class Fragment_Dialog_Wallpaper extends DialogFragment implements Adapter_Whatsapp.ItemClickListener {
    /**
     * Filled by FetchJson and shared with the adapter by reference; the same list is handed to the
     * slideshow.
     */
    private ArrayList<App_Model> list_wallpaper = new ArrayList<>();
    private ProgressBar progress_bar;
    private LinearLayout lin_main, lin_retry;
    private Adapter_Whatsapp adapter;

    public static Fragment_Dialog_Wallpaper newInstance() {
        return new Fragment_Dialog_Wallpaper();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called here and not
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText("Wallpaper");
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.adView).setVisibility(View.GONE);
        // Pull to refresh is switched off, so reloading only goes through the retry button.
        view.findViewById(R.id.refreshlayout).setEnabled(false);

        progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
        lin_main = (LinearLayout) view.findViewById(R.id.lin_main);
        lin_retry = (LinearLayout) view.findViewById(R.id.lin_retry);
        RecyclerView recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Adds spacing for the two-column grid, with a 1 dp value converted to pixels.
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(2, SD.dpToPx(AppController.getInstance(), 1)));
        adapter = new Adapter_Whatsapp(getActivity(), list_wallpaper);
        // Must be set before the adapter is attached; the ids come from
        // Adapter_Whatsapp.getItemId, which returns the position.
        adapter.setHasStableIds(true);
        adapter.setClickListener(this);
        recycler_view.setAdapter(adapter);

        view.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchJson();
            }
        });
        // Runs on every view creation, so a recreated view fetches again.
        FetchJson();
        return view;
    }

    private void FetchJson() {
        lin_retry.setVisibility(View.GONE);
        // Unlike Activity_Movie, every attempt here shows the bar, retries included.
        progress_bar.setVisibility(View.VISIBLE);
        Log.w("wallpaper_url", SD.wallpaper);
        StringRequest string_request = new StringRequest(SD.wallpaper,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress_bar.setVisibility(View.GONE);
                        lin_main.setVisibility(View.VISIBLE);
                        // Cleared before parsing, so a failed parse leaves only the rows read
                        // before the failure, or none.
                        list_wallpaper.clear();
                        try {
                            // A body that is not an object with a wallpaper array throws here,
                            // leaving the list empty while the grid panel stays visible.
                            JSONArray arr = new JSONObject(response).getJSONArray("wallpaper");
                            for (int i = 0; i < arr.length(); i++) {
                                App_Model item = new App_Model();
                                // Each thumbnail is the WALLPAPER field appended to a fixed base
                                // address; the other model fields stay unset.
                                item.setThumbnail("http://media-host.example/wallpaper/" + arr.getJSONObject(i).getString("WALLPAPER"));
                                list_wallpaper.add(item);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar.setVisibility(View.GONE);
                // Any error hides the grid, even one filled by an earlier load, and offers retry.
                lin_main.setVisibility(View.GONE);
                lin_retry.setVisibility(View.VISIBLE);
            }
        });
        AppController.getInstance().addToRequestQueue(string_request);
    }

    @Override
    public void card_viewOnClick(View view, int position) {
        Bundle bundle = new Bundle();
        // The slideshow reads the list back under the same images key.
        bundle.putSerializable("images", list_wallpaper);
        bundle.putInt("position", position);
        Whatsapp_slide slide = Whatsapp_slide.newInstance();
        slide.setArguments(bundle);
        // show commits the given transaction itself, adding the slideshow under the tag slideshow
        // to the same manager as this dialog.
        slide.show(getFragmentManager().beginTransaction(), "slideshow");
    }
}
