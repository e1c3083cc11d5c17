/*
 * Tests the sayari screens. The home tile opens a dialog of categories that refreshes, opens a
 * category and closes from its back arrow. A category's list pages through its lines, and each
 * line can be shared to WhatsApp or to any app.
 */
package com.example.it.bhojpuritube;

import static com.example.it.bhojpuritube.Harness.count;
import static com.example.it.bhojpuritube.Harness.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.example.it.bhojpuritube.activity.Activity_Sayari;
import com.example.it.bhojpuritube.activity.MainActivity;
import com.example.it.bhojpuritube.fragments.Fragment_Dialog_Sayari;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SayariTest {
    @Rule
    public final ExternalResource server = Harness.server();

    @Test
    public void sayariTileListsCategoriesRefreshesOpensOneAndBackCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lin_sayari).performClick();
        Fragment_Dialog_Sayari dialog = Harness.find(main, Fragment_Dialog_Sayari.class);
        View list = dialog.getView().findViewById(R.id.recycler_view);
        // The server offers three sayari categories.
        until(() -> count(list) == 3);
        // A refresh with the server up loads the three categories again in place of the old ones.
        dialog.onRefresh();
        until(() -> count(list) == 3 && dialog.getView().findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        Harness.serverDown();
        // With the server down, the refresh must still stop spinning and leave the three loaded
        // categories untouched.
        dialog.onRefresh();
        until(() -> !((SwipeRefreshLayout) dialog.getView().findViewById(R.id.refreshlayout)).isRefreshing());
        assertEquals(3, count(list));

        // Row 0 is the first category, so the started screen gets id "1" and its name.
        Harness.clickRow(list, 0, R.id.lin_root);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Sayari.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("cat_id"));
        assertEquals("Love", open.getStringExtra("cat_name"));

        Harness.clickNavigation(dialog.getView().findViewById(R.id.toolbar));
        // The navigation arrow dismisses the dialog, so it is no longer added to the activity.
        Harness.until(() -> !dialog.isAdded());
    }

    @Test
    public void sayariListPagesAndSharesToWhatsAppOrAnyApp() throws Exception {
        Intent intent = new Intent().putExtra("cat_id", "1").putExtra("cat_name", "Love");
        Activity sayari = Robolectric.buildActivity(Activity_Sayari.class, intent).setup().get();
        View list = sayari.findViewById(R.id.recycler_view);
        until(() -> count(list) == 10);
        Harness.scrollToEnd(list);
        // The category holds 13 lines, so the second page adds 3.
        until(() -> count(list) == 13);

        Harness.clickRow(list, 0, R.id.lin_whatsapp_share);
        // A share starts a chooser, and the actual send intent is carried inside it under
        // EXTRA_INTENT.
        Intent whatsapp = shadowOf(sayari).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The WhatsApp button pins the send intent to that package.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("1. Tohar yaad me raat kat jala", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        Harness.clickRow(list, 12, R.id.lin_other_share);
        Intent other = shadowOf(sayari).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The other share button leaves the package unset, so any app that handles ACTION_SEND can
        // take it.
        assertNull(other.getPackage());
        assertEquals(Intent.ACTION_SEND, other.getAction());
        assertEquals("13. Bhor ke suraj jaisan tu", other.getStringExtra(Intent.EXTRA_TEXT));
    }
}
