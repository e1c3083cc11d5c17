/*
 * Runs Robolectric tests on the movie category list and on one category's paged video list. Both
 * screens read from the local server that the Harness rule keeps up. The tests check the counts
 * the server's data gives, the retry panel while the server is down, pull-to-refresh, paging that
 * stops after the last page, and the empty-category view. Volley delivers its answers on the main
 * looper, so every check waits through until instead of asserting at once.
 */
package com.example.it.bhojpuritube;

import static com.example.it.bhojpuritube.Harness.count;
import static com.example.it.bhojpuritube.Harness.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.example.it.bhojpuritube.activity.Activity_Movie;
import com.example.it.bhojpuritube.activity.Category_video;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * Starts the server before each test and stops it after, so a serverDown inside a test lasts
     * only until that test ends.
     */
    @Rule
    public final ExternalResource server = Harness.server();

    private Activity category(String id) {
        // The cat_id selects the category on the server. Here "1" holds 25 videos and "3" holds
        // none.
        Intent intent = new Intent().putExtra("cat_id", id).putExtra("cat_name", "Bhojpuri Movies");
        return Robolectric.buildActivity(Category_video.class, intent).setup().get();
    }

    @Test
    public void moviesListsCategoriesAndOpensOne() throws Exception {
        Activity movies = Robolectric.buildActivity(Activity_Movie.class).setup().get();
        // The server offers three movie categories.
        until(() -> count(movies.findViewById(R.id.recycler_view)) == 3);
        // Row 1 is the second category, so the started screen must carry that category's id "2"
        // and its name.
        Harness.clickRow(movies.findViewById(R.id.recycler_view), 1, R.id.lin_root);
        Intent open = shadowOf(movies).getNextStartedActivity();
        assertEquals(Category_video.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("cat_id"));
        assertEquals("Hit Songs", open.getStringExtra("cat_name"));
    }

    @Test
    public void moviesShowRetryWhileServerIsDownAndRetryFillsThem() throws Exception {
        Harness.serverDown();
        Activity movies = Robolectric.buildActivity(Activity_Movie.class).setup().get();
        until(() -> movies.findViewById(R.id.lin_retry).getVisibility() == View.VISIBLE);
        Harness.serverUp();
        movies.findViewById(R.id.btn_retry).performClick();
        until(() -> count(movies.findViewById(R.id.recycler_view)) == 3);
        ((SwipeRefreshLayout.OnRefreshListener) movies).onRefresh();
        // onRefresh is called directly because the activity is its own refresh listener. Once
        // refreshing stops the count is still 3, so a refresh replaces the list rather than
        // appending to it.
        until(() -> !((SwipeRefreshLayout) movies.findViewById(R.id.refreshlayout)).isRefreshing());
        assertEquals(3, count(movies.findViewById(R.id.recycler_view)));
    }

    @Test
    public void categoryPagesToTheEndThenAsksNoMore() throws Exception {
        Activity activity = category("1");
        View list = activity.findViewById(R.id.recycler_view);
        // With 25 videos in pages of 10, the counts go 10, then 20, then 25. The third scroll at
        // the end must ask for nothing more.
        until(() -> count(list) == 10);
        Harness.scrollToEnd(list);
        until(() -> count(list) == 20);
        Harness.scrollToEnd(list);
        until(() -> count(list) == 25);
        Harness.scrollToEnd(list);
        // Only paging requests are logged under this tag, so the first load does not appear and
        // pages 2 and 3 are the only entries.
        assertEquals(Arrays.asList("2", "3"), pagesAskedFor());
        assertEquals(25, count(list));
    }

    /** The page numbers that the screen asked the server for while paging, from its own log. */
    private static List<String> pagesAskedFor() {
        List<String> pages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FetchPagenationJson_url")) {
            // Keeps the digits after page=, so a message ending "...&page=3" yields "3". A message
            // without page= is kept whole.
            pages.add(item.msg.replaceAll(".*page=(\\d+).*", "$1"));
        }
        return pages;
    }

    @Test
    public void failedPageIsAskedForAgainAndRefreshReplacesTheList() throws Exception {
        Activity activity = category("1");
        View list = activity.findViewById(R.id.recycler_view);
        until(() -> count(list) == 10);
        Harness.serverDown();
        Harness.scrollToEnd(list);
        // The progress bar going away marks that the failed page request has finished.
        until(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        Harness.serverUp();
        Harness.scrollToEnd(list);
        until(() -> count(list) == 20);
        // Page 2 may be logged twice, once failing and once retried, so the set collapses the
        // repeats. It also proves page 3 was not requested.
        assertEquals(Collections.singleton("2"), new HashSet<>(pagesAskedFor()));

        ((SwipeRefreshLayout.OnRefreshListener) activity).onRefresh();
        // A refresh throws away the paged items and loads only the first page again.
        until(() -> count(list) == 10);
    }

    @Test
    public void serverDownShowsRetryAndRetryFillsTheList() throws Exception {
        Harness.serverDown();
        Activity activity = category("1");
        until(() -> activity.findViewById(R.id.lin_retry).getVisibility() == View.VISIBLE);
        Harness.serverUp();
        activity.findViewById(R.id.btn_retry).performClick();
        until(() -> count(activity.findViewById(R.id.recycler_view)) == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.lin_retry).getVisibility());
    }

    @Test
    public void emptyCategoryShowsNoData() throws Exception {
        // Category "3" has no videos, so the no-data view must show.
        Activity activity = category("3");
        until(() -> activity.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }
}
