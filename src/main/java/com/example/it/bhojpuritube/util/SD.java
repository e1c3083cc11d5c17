/*
 * Builds the server URLs that the screens fetch from, all sharing one base taken from a system
 * property. Also offers small helpers to check for a live network, turn dp into pixels and empty
 * the app's cache directory.
 */
package com.example.it.bhojpuritube.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * Server addresses and small helpers shared by the screens. The server base URL is the system
 * property "bhojpuritube.server"; without it the app talks to this machine.
 */
public class SD {
    public static final String common = System.getProperty("bhojpuritube.server", "http://127.0.0.1:8089/api/");
    public static final String commonPK = common + "Home?";
    public static final String sayari_category = common + "SayariCategory";
    public static final String video_category = common + "VideoCategory";
    /**
     * The wallpaper address is fixed to the first page, so only the items on page 1 are ever
     * requested.
     */
    public static final String wallpaper = common + "Wallpaper?action=allVideos&page=1";

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // An active network must exist and report connected; with no active network the manager
        // returns null, which gives false.
        return info != null && info.isConnected();
    }

    public static int dpToPx(Context context, int dp) {
        // Multiplies by the screen density and rounds, so 10 dp at density 1.5 gives 15 px, and at
        // density 2.0 gives 20 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    private static void deleteDir(File dir) {
        // Deletes depth-first. listFiles returns null for a plain file, which ends the recursion.
        // A directory is deleted only after its children because a non-empty one cannot be
        // removed, and the cache directory itself is removed last.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
