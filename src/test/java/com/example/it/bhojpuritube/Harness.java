package com.example.it.bhojpuritube;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the tests share: the stub server on this machine, and waiting on the main looper. */
public final class Harness {
    /**
     * One server is shared through this field, so serverUp does nothing when it is already
     * running.
     */
    private static HttpServer server;

    public static void serverUp() throws Exception {
        if (server == null) server = StubServer.start();
    }

    public static void serverDown() {
        // stop(0) does not wait for open exchanges, so a request in flight fails, as the "down"
        // tests expect.
        if (server != null) server.stop(0);
        // A stopped HttpServer is not reused. The next serverUp builds a new one.
        server = null;
    }

    /** Keeps the stub server up for each test of a class that names it as a rule. */
    public static ExternalResource server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                serverUp();
            }

            @Override
            protected void after() {
                serverDown();
            }
        };
    }

    /** Runs the main looper until the condition holds: Volley answers on it from its threads. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Volley delivers responses by posting to the main looper. Without idling, its
            // callbacks never run here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            // Sleeping in real time lets Volley's network threads finish between checks.
            Thread.sleep(20);
        }
    }

    public static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Scrolls the list to its end and nudges it, so the scroll listener sees it settle there. */
    public static void scrollToEnd(View list) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.smoothScrollToPosition(recycler.getAdapter().getItemCount() - 1);
        // Advancing the looper clock lets the smooth scroll run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // One more pixel of scroll produces a scroll event after landing, which the paging
        // listener reacts to.
        recycler.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The shown fragment of that class, once the looper has run its transaction. */
    public static <T> T find(FragmentActivity activity, Class<T> type) {
        // Fragment transactions are committed later, on the looper, so this runs it first.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Clicks the toolbar's navigation (back) arrow. */
    public static void clickNavigation(View toolbar) {
        ViewGroup group = (ViewGroup) toolbar;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every ImageButton child is clicked; the navigation arrow is one of them.
            if (group.getChildAt(i) instanceof ImageButton) group.getChildAt(i).performClick();
        }
    }

    /** Clicks the view of the row at position, laying the list out first. */
    public static void clickRow(View list, int position, int id) {
        RecyclerView recycler = (RecyclerView) list;
        // A 1080x1920 layout creates view holders for the rows on screen. A row outside it has no
        // holder, and the next line throws.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }
}
