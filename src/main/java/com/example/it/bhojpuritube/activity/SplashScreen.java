/*
 * Shows a splash layout for about two seconds on a background thread, then navigates once. When
 * the mode extra is app_update and a content extra is present, it opens the store listing named by
 * content; in every other case it opens MainActivity. Both extras have their quote characters
 * removed, and onPause finishes the activity so it is not left on the back stack.
 */
package com.example.it.bhojpuritube.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.example.it.bhojpuritube.R;

public class SplashScreen extends AppCompatActivity
{
    String mode,content;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        if (getIntent() != null) {
            try {

                // A missing extra makes getStringExtra return null, so replace throws and the
                // catch leaves the remaining field null; that path then leads to MainActivity.
                // Quotes are stripped, so a value of "\"app_update\"" still matches the mode
                // check.
                content = getIntent().getStringExtra("content").replace("\"", "");
                mode = getIntent().getStringExtra("mode").replace("\"", "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT)
        {
            Window w = getWindow();

            // On KitKat and later, lets the layout extend past the screen limits under the system
            // bars.
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        // The wait runs off the UI thread so the splash layout stays responsive while it is shown.
        Thread timerThread = new Thread()
        {

            @Override
            public void run()
            {
                try {
                    // Runs in finally, so an interrupt still leads to navigation. Only a content
                    // with mode app_update opens the store page; anything else opens MainActivity.
                    sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (content != null && mode != null && mode.equalsIgnoreCase("app_update")) {
                        NewApp();
                    } else {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                    }

                }
            }

        };


        timerThread.start();
    }

    @Override
    protected void onPause()
    {
        // Finishing as soon as another screen covers the splash keeps the back button from
        // returning to it.
        super.onPause();
        finish();
    }
    private void NewApp()
    {
        try
        {
            // content is used as the package id in the store link.
            Uri marketUri = Uri.parse("market://details?id=" + content);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // NO_HISTORY keeps the store screen out of history, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it in a task of its own.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try{
                startActivity(marketIntent);} catch (Exception e) {
                e.printStackTrace();
                // fall back to the web store page when no market app is installed
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+content)));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
