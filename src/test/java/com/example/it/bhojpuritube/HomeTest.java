/*
 * Tests MainActivity's home screen. While the server is down it shows a retry panel and hides the
 * More button. After a retry it shows a grid of 10 videos and a slider of 4 featured ones that
 * turns by itself, but only while the screen is resumed. Taps must open the player with a title
 * and video id, the toolbar title must use the bold font, and More must open the movie list. The
 * FragmentHome lists are static, so they are emptied by reflection before each test.
 */
package com.example.it.bhojpuritube;

import static com.example.it.bhojpuritube.Harness.count;
import static com.example.it.bhojpuritube.Harness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.it.bhojpuritube.activity.Activity_Movie;
import com.example.it.bhojpuritube.activity.MainActivity;
import com.example.it.bhojpuritube.activity.Video_player;
import com.example.it.bhojpuritube.fragments.FragmentHome;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;

    @Before
    public void emptyHome() throws Exception {
        // The home lists are static and outlive a test: start each test with nothing fetched.
        for (String name : new String[]{"list_home", "list_feature"}) {
            // getDeclaredField throws if either list is renamed, and get(null) only works while
            // both stay static fields.
            Field field = FragmentHome.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List<?>) field.get(null)).clear();
        }
    }

    @Rule
    public final ExternalResource server = Harness.server();

    private void open() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsRetryWhileServerIsDownThenFillsGridAndTurningSlider() throws Exception {
        Harness.serverDown();
        open();
        until(() -> main.findViewById(R.id.lin_retry).getVisibility() == View.VISIBLE);
        // The More button stays hidden until the home data has loaded.
        assertEquals(View.GONE, main.findViewById(R.id.btn_more).getVisibility());

        Harness.serverUp();
        main.findViewById(R.id.btn_retry).performClick();
        until(() -> count(main.findViewById(R.id.recyclerview)) == 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_more).getVisibility());
        ViewPager slider = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(4, slider.getAdapter().getCount());
        assertEquals(0, slider.getCurrentItem());
        // After 16 seconds of looper time the slider must have left slide 0. The exact turn
        // interval is not asserted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNotEquals(0, slider.getCurrentItem());
    }

    @Test
    public void sliderWaitsWhileHomeIsPausedAndTurnsOnceResumed() throws Exception {
        Harness.serverDown();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        until(() -> main.findViewById(R.id.lin_retry).getVisibility() == View.VISIBLE);
        Harness.serverUp();
        // Pausing before the retry makes the data arrive while the screen is paused. 24 seconds
        // with no turn, then a turn within 16 seconds of resuming, show that the timer only runs
        // while the screen is resumed.
        controller.pause();
        main.findViewById(R.id.btn_retry).performClick();
        until(() -> count(main.findViewById(R.id.recyclerview)) == 10);
        ViewPager slider = (ViewPager) main.findViewById(R.id.pager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24));
        assertEquals(0, slider.getCurrentItem());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNotEquals(0, slider.getCurrentItem());
    }

    @Test
    public void tappingHomeVideoOrSlidePlaysIt() throws Exception {
        open();
        until(() -> count(main.findViewById(R.id.recyclerview)) == 10);
        // Row 1 is the second home video, so its title and id must reach the player intent.
        Harness.clickRow(main.findViewById(R.id.recyclerview), 1, R.id.lin_root);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Video_player.class.getName(), play.getComponent().getClassName());
        assertEquals("Movie 2: Chhapra Ke Raja", play.getStringExtra("title"));
        assertEquals("31iEl2hpChY", play.getStringExtra("youtube_id"));

        ViewPager slider = (ViewPager) main.findViewById(R.id.pager);
        // The child at the current index is tapped. This matches the shown slide while the slider
        // is still on its first page.
        slider.getChildAt(slider.getCurrentItem()).performClick();
        play = shadowOf(main).getNextStartedActivity();
        assertEquals(Video_player.class.getName(), play.getComponent().getClassName());
        assertEquals("Featured 1: Ballia Ki Shaadi", play.getStringExtra("title"));
    }

    @Test
    public void toolbarTitleIsDrawnInTheBoldFont() throws Exception {
        open();
        TextView title = (TextView) main.findViewById(R.id.toolbar_title);
        assertEquals("BhojpuriTube", title.getText().toString());
        // Robolectric's typeface shadow records the asset path the font was loaded from.
        assertEquals("fonts/Poppins-Bold.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void moreOpensMovies() throws Exception {
        open();
        // The wait is needed because the More button only becomes visible once the data has
        // arrived.
        until(() -> main.findViewById(R.id.btn_more).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_more).performClick();
        assertEquals(Activity_Movie.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
