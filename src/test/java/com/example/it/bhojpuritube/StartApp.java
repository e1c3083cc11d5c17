/*
 * Boots the app as a launcher would: the splash runs on the launcher intent, and home is built
 * from the intent the splash started. It then waits for the grid, lays out the window so its rows
 * exist as views, prints the titles and slide descriptions, and draws the whole window into a PNG.
 */
package com.example.it.bhojpuritube;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.it.bhojpuritube.activity.MainActivity;
import com.example.it.bhojpuritube.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example, not a test: launches the app from its launcher intent against the stub
 * server, prints what the home screen shows and saves a screenshot to target/home.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // There is no server rule here, so the server is started and stopped by hand.
        Harness.serverUp();
        Application app = RuntimeEnvironment.getApplication();
        // The launcher intent is taken from the app's manifest, so the splash gets the same intent
        // a real launch would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashScreen.class, launch).setup();
        Harness.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Home is built from the exact intent the splash started, extras included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.recyclerview);
        Harness.until(() -> grid.getAdapter().getItemCount() > 0);
        View decor = main.getWindow().getDecorView();
        // The qualifiers give 360 by 640 dp at xhdpi, which is 720 by 1280 px. Measuring and
        // laying out the window creates the row and slide views read below, and the PNG is drawn
        // at that size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        // Only rows laid out on screen are printed, not every item the adapter holds.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("home video: " + ((TextView) grid.getChildAt(i).findViewById(R.id.text_title)).getText());
        }
        ViewPager slider = (ViewPager) main.findViewById(R.id.pager);
        for (int i = 0; i < slider.getChildCount(); i++) {
            System.out.println("featured: " + slider.getChildAt(i).getContentDescription());
        }
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // The path is relative to the working directory, which Maven's run places beside target.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
        Harness.serverDown();
    }
}
