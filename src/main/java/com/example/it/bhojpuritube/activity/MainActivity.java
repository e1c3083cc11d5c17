/*
 * Sets the toolbar title to the app name and places FragmentHome in the container, passing this
 * activity as its ButtonMoreClick callback. The single menu item is built in code rather than from
 * a menu resource, and its id MENU_RECENT is what onOptionsItemSelected matches. Recent history
 * opens as a dialog tagged recent, and BtnMore starts Activity_Movie.
 */
package com.example.it.bhojpuritube.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.example.it.bhojpuritube.Interface.ButtonMoreClick;
import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.fragments.FragmentHome;
import com.example.it.bhojpuritube.fragments.Recent_History;

/**
 * Hosts the home fragment under the app's toolbar. The More button on home lands in BtnMore, and
 * the toolbar menu opens the recent history.
 */
public class MainActivity extends AppCompatActivity implements ButtonMoreClick {
    private static final int MENU_RECENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.app_name);
        // Skipped when state is restored, because the fragment manager brings back the earlier
        // fragment itself; replacing it here would throw that restored instance away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FragmentHome.newInstance(this))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Group and order are left at NONE; only the item id matters for the selection check.
        menu.add(Menu.NONE, MENU_RECENT, Menu.NONE, "Recent History");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_RECENT) {
            Recent_History.newInstance().show(getSupportFragmentManager(), "recent");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void BtnMore() {
        startActivity(new Intent(this, Activity_Movie.class));
    }
}
