/*
 * Tests the video player and recent history. The player shows the title, loads the YouTube embed
 * page for the id and records the id in the recent table. Opened from a category, it also lists
 * that category and plays a tapped item in place. The home menu's Recent History lists plays
 * newest first, replays them and deletes them, and shows an empty text when nothing was played.
 */
package com.example.it.bhojpuritube;

import static com.example.it.bhojpuritube.Harness.count;
import static com.example.it.bhojpuritube.Harness.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.it.bhojpuritube.activity.Category_video;
import com.example.it.bhojpuritube.activity.MainActivity;
import com.example.it.bhojpuritube.activity.Video_player;
import com.example.it.bhojpuritube.fragments.Recent_History;
import com.example.it.bhojpuritube.model.App_Model;
import com.example.it.bhojpuritube.util.BhojpuriTube_Database;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Rule
    public final ExternalResource server = Harness.server();

    private static List<String> recentUrls() {
        List<String> urls = new ArrayList<>();
        // A new database object on the same application reads back what the player wrote.
        for (App_Model song : new BhojpuriTube_Database(RuntimeEnvironment.getApplication()).get_all_RECENT_songs()) {
            urls.add(song.getSong_url_path());
        }
        return urls;
    }

    private static String playing(Activity player) {
        // The WebView shadow remembers the last URL the player loaded, which is the video being
        // played.
        return shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static Activity play(String title, String id) {
        Intent intent = new Intent().putExtra("title", title).putExtra("youtube_id", id);
        return Robolectric.buildActivity(Video_player.class, intent).setup().get();
    }

    @Test
    public void playerShowsTitlePlaysEmbedPageAndRecordsRecent() {
        Activity player = play("Ganga Ke Kinare", "abcDEF12345");
        assertEquals("Ganga Ke Kinare", ((TextView) player.findViewById(R.id.toolbar_title)).getText().toString());
        // The embed URL is built from the id, and the id is what the recent table stores as the
        // URL.
        assertEquals("https://www.youtube.com/embed/abcDEF12345", playing(player));
        assertEquals(Arrays.asList("abcDEF12345"), recentUrls());
    }

    @Test
    public void categoryVideoPlaysWithItsListAndTheListPlaysTheTappedOne() throws Exception {
        Intent intent = new Intent().putExtra("cat_id", "1").putExtra("cat_name", "Bhojpuri Movies");
        Activity category = Robolectric.buildActivity(Category_video.class, intent).setup().get();
        until(() -> count(category.findViewById(R.id.recycler_view)) == 10);
        // Row 1 of the category list is tapped, and the intent it starts is used to build the
        // player below.
        Harness.clickRow(category.findViewById(R.id.recycler_view), 1, R.id.card_home);
        Intent started = shadowOf(category).getNextStartedActivity();
        assertEquals(Video_player.class.getName(), started.getComponent().getClassName());

        Activity player = Robolectric.buildActivity(Video_player.class, started).setup().get();
        assertEquals("https://www.youtube.com/embed/31iEl2hpChY", playing(player));
        // A player opened from a category also shows that category's 10 videos.
        assertEquals(10, count(player.findViewById(R.id.recycler_view)));
        // Tapping row 3 in the player plays it in the same activity. The title and URL change, and
        // the new id goes to the top of the recent list.
        Harness.clickRow(player.findViewById(R.id.recycler_view), 3, R.id.card_home);
        assertEquals("Movie 4: Buxar Express", ((TextView) player.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("https://www.youtube.com/embed/yVmihA_2O76", playing(player));
        assertEquals(Arrays.asList("yVmihA_2O76", "31iEl2hpChY"), recentUrls());
    }

    @Test
    public void recentHistoryFromMenuListsNewestFirstPlaysAndDeletes() {
        // Two plays are recorded, so "Second" is the newest.
        play("First", "first000001");
        play("Second", "second00002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Recent History", menu.getItem(0).getTitle().toString());
        // Menu item 0 is Recent History, and selecting it opens the history fragment.
        main.onOptionsItemSelected(menu.getItem(0));

        View recent = Harness.find(main, Recent_History.class).getView();
        View list = recent.findViewById(R.id.recycler_view);
        assertEquals(2, count(list));
        // Row 0 is the newest play, so it replays "Second" with its id.
        Harness.clickRow(list, 0, R.id.lin_root);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("Second", started.getStringExtra("title"));
        assertEquals("second00002", started.getStringExtra("youtube_id"));

        // Delete removes the row from both the list and the database, leaving only "first000001".
        Harness.clickRow(list, 0, R.id.btn_delete);
        assertEquals(1, count(list));
        assertEquals(Arrays.asList("first000001"), recentUrls());
    }

    @Test
    public void recentHistoryWithNothingPlayedShowsEmptyText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is shown directly with nothing recorded, so its empty text must be visible.
        Recent_History.newInstance().show(main.getSupportFragmentManager(), "recent");
        View recent = Harness.find(main, Recent_History.class).getView();
        assertEquals(View.VISIBLE, recent.findViewById(R.id.no_recent_data).getVisibility());
    }
}
