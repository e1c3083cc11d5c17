/*
 * Drives BhojpuriTube_Database's favourites and recent tables directly, with no server. Each test
 * expects both tables to start empty. Rows are matched and deleted by their URL path.
 */
package com.example.it.bhojpuritube;

import static org.junit.Assert.assertEquals;

import com.example.it.bhojpuritube.model.App_Model;
import com.example.it.bhojpuritube.util.BhojpuriTube_Database;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final BhojpuriTube_Database db = new BhojpuriTube_Database(RuntimeEnvironment.getApplication());

    /**
     * Only the name and URL are set, because the URL is the key the database checks and deletes
     * by.
     */
    private static App_Model song(String url) {
        App_Model song = new App_Model();
        song.setSong_name("Song " + url);
        song.setSong_url_path(url);
        return song;
    }

    private static List<String> urls(List<App_Model> songs) {
        List<String> urls = new ArrayList<>();
        for (App_Model song : songs) urls.add(song.getSong_url_path());
        return urls;
    }

    @Test
    public void favouritesAddListNewestFirstCountCheckAndDelete() {
        db.add_VideoToFav(song("a"));
        db.add_VideoToFav(song("b"));
        // The favourites list comes back newest first.
        assertEquals(Arrays.asList("b", "a"), urls(db.get_all_FavouriteVideos()));
        assertEquals(2, db.getSongsCount_in_Fav());
        // ceckFav gives 1 while the URL is saved and 0 once it has been deleted.
        assertEquals(1, db.ceckFav("a"));
        db.deletFavitem("a");
        assertEquals(0, db.ceckFav("a"));
        assertEquals(Arrays.asList("b"), urls(db.get_all_FavouriteVideos()));
    }

    @Test
    public void recentReplayMovesToTopAndDeleteRemovesByUrl() {
        db.insert_SONG_IN_RECENT(song("a"));
        db.insert_SONG_IN_RECENT(song("b"));
        db.insert_SONG_IN_RECENT(song("a"));
        // Replaying "a" moves it to the top instead of adding a second row, so two entries remain.
        assertEquals(Arrays.asList("a", "b"), urls(db.get_all_RECENT_songs()));
        db.deletitem("b");
        assertEquals(Arrays.asList("a"), urls(db.get_all_RECENT_songs()));
    }

    @Test
    public void recentKeepsTheNewestFifty() {
        // After 55 inserts only 50 are kept. The newest, v55, comes first, and v1 to v5 are
        // dropped, so the last kept entry is v6.
        for (int i = 1; i <= 55; i++) db.insert_SONG_IN_RECENT(song("v" + i));
        assertEquals(50, db.getSongsCount_in_RECENT());
        List<String> recent = urls(db.get_all_RECENT_songs());
        assertEquals("v55", recent.get(0));
        assertEquals("v6", recent.get(49));
    }

    @Test
    public void upgradeDropsAndRecreatesBothTables() {
        db.add_VideoToFav(song("a"));
        db.insert_SONG_IN_RECENT(song("b"));
        // onUpgrade is called directly from version 1 to 2. It must empty both tables and leave
        // them ready for new rows.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getSongsCount_in_Fav());
        assertEquals(0, db.getSongsCount_in_RECENT());
        db.add_VideoToFav(song("c"));
        assertEquals(1, db.getSongsCount_in_Fav());
    }
}
