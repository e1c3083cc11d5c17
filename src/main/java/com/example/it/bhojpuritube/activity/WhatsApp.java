/*
 * Shows two fragments in a ViewPager through a FragmentPagerAdapter: position 0 is
 * Fragment_whatsapp_status and every other position is Fragment_whatsapp_funny. TITLES sets both
 * the page count and the tab labels. Adding a title therefore adds a page, and getItem would fill
 * that page with the funny fragment. The up arrow goes back through onBackPressed.
 */
package com.example.it.bhojpuritube.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.example.it.bhojpuritube.R;
import com.example.it.bhojpuritube.fragments.Fragment_whatsapp_funny;
import com.example.it.bhojpuritube.fragments.Fragment_whatsapp_status;

/**
 * WhatsApp images in two tabs: Status and Funny.
 */
public class WhatsApp extends AppCompatActivity {
    /**
     * The order must match getItem, which puts the status page at index 0.
     */
    private static final String[] TITLES = {"Status", "Funny"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText("WhatsApp");

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when it has no fragment stored for the
                // position, so each page's fragment is usually created once while the pager lives.
                return position == 0 ? new Fragment_whatsapp_status() : new Fragment_whatsapp_funny();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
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
