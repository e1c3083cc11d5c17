/*
 * Checks the two image galleries. The WhatsApp screen has Status and Funny tabs, and the home
 * screen has a wallpaper tile that opens a grid. Tapping an image in either gallery must open the
 * Whatsapp_slide slideshow holding every loaded image and positioned at the tapped one.
 */
package com.example.it.bhojpuritube;

import static com.example.it.bhojpuritube.Harness.count;
import static com.example.it.bhojpuritube.Harness.until;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.it.bhojpuritube.activity.MainActivity;
import com.example.it.bhojpuritube.activity.WhatsApp;
import com.example.it.bhojpuritube.fragments.Fragment_Dialog_Wallpaper;
import com.example.it.bhojpuritube.fragments.Fragment_whatsapp_funny;
import com.example.it.bhojpuritube.fragments.Fragment_whatsapp_status;
import com.example.it.bhojpuritube.fragments.Whatsapp_slide;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagesTest {
    @Rule
    public final ExternalResource server = Harness.server();

    /** The slideshow's pager, once the slideshow is shown. */
    private static ViewPager slideshow(android.support.v4.app.FragmentActivity activity) {
        // The slideshow fragment's root view is itself the pager.
        return (ViewPager) Harness.find(activity, Whatsapp_slide.class).getView();
    }

    @Test
    public void whatsAppTabsShowStatusAndFunnyImagesAndOpenTheSlideshowAtTheTappedOne() throws Exception {
        WhatsApp whatsapp = Robolectric.buildActivity(WhatsApp.class).setup().get();
        ViewPager tabs = (ViewPager) whatsapp.findViewById(R.id.pager);
        assertEquals("Status", tabs.getAdapter().getPageTitle(0));
        assertEquals("Funny", tabs.getAdapter().getPageTitle(1));
        // Both tab fragments are found after the looper runs, so the pager has created both pages.
        Fragment status = Harness.find(whatsapp, Fragment_whatsapp_status.class);
        Fragment funny = Harness.find(whatsapp, Fragment_whatsapp_funny.class);
        View statusList = status.getView().findViewById(R.id.recycler_view);
        // Each tab fetches its own first page of 10 images.
        until(() -> count(statusList) == 10 && count(funny.getView().findViewById(R.id.recycler_view)) == 10);
        Harness.scrollToEnd(statusList);
        // The status images number 15, so the second page adds 5.
        until(() -> count(statusList) == 15);

        // Row 12 lies in the second page. The slideshow gets all 15 loaded images and starts at
        // index 12.
        Harness.clickRow(statusList, 12, R.id.card_home);
        ViewPager slides = slideshow(whatsapp);
        assertEquals(15, slides.getAdapter().getCount());
        assertEquals(12, slides.getCurrentItem());
    }

    @Test
    public void wallpaperTileShowsWallpapersAndOpensTheSlideshow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wallpaper tile opens the wallpaper dialog fragment over the home screen.
        main.findViewById(R.id.lin_wallpaper).performClick();
        View list = Harness.find(main, Fragment_Dialog_Wallpaper.class).getView().findViewById(R.id.recycler_view);
        // The wallpaper address asks for page 1 only, which holds 8 images.
        until(() -> count(list) == 8);
        Harness.clickRow(list, 5, R.id.card_home);
        ViewPager slides = slideshow(main);
        assertEquals(8, slides.getAdapter().getCount());
        assertEquals(5, slides.getCurrentItem());
    }
}
