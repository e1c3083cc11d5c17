package com.example.it.bhojpuritube;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the tests share: the stub server on this machine, and waiting on the main looper. */
public final class Harness {
    private static HttpServer server;

    public static void serverUp() throws Exception {
        if (server == null) server = StubServer.start();
    }

    public static void serverDown() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Runs the main looper until the condition holds: Volley answers on it from its threads. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            Thread.sleep(20);
        }
    }

    public static int count(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Clicks the view of the row at position, laying the list out first. */
    public static void clickRow(View list, int position, int id) {
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }
}
