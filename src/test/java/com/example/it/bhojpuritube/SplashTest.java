/*
 * Tests that the splash screen starts the next screen. By default it opens home after a delay of
 * at least two seconds. An update push with a package in "content" opens that package's store page
 * instead.
 */
package com.example.it.bhojpuritube;

import static com.example.it.bhojpuritube.Harness.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.example.it.bhojpuritube.activity.MainActivity;
import com.example.it.bhojpuritube.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private static Intent next() throws Exception {
        // until polls in real time with short sleeps, so a start that happens after a delay is
        // awaited rather than missed.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void splashOpensHomeAfterTwoSeconds() throws Exception {
        long start = System.currentTimeMillis();
        Robolectric.buildActivity(SplashScreen.class).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Real clock time is measured, so the two-second delay must actually pass.
        assertEquals(true, System.currentTimeMillis() - start >= 2000);
    }

    @Test
    public void splashWithContentButNoUpdateModeOpensHome() throws Exception {
        // A content extra without the app_update mode is ignored and home opens.
        Robolectric.buildActivity(SplashScreen.class, new Intent().putExtra("content", "com.example.other")).setup();
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void splashForAppUpdateOpensTheStorePage() throws Exception {
        // The package is sent wrapped in quotes, and the store URI has none, so the splash must
        // strip them.
        Intent intent = new Intent().putExtra("content", "\"com.example.other\"").putExtra("mode", "app_update");
        Robolectric.buildActivity(SplashScreen.class, intent).setup();
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.other"), store.getData());
    }
}
