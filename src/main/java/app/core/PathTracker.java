/*
 * Sends each path to the debug log under the class's simple name and keeps nothing.
 */
package app.core;

import android.util.Log;

/**
 * Logs the storage paths the app reports.
 */
public abstract class PathTracker {
    private static final String TAG = PathTracker.class.getSimpleName();

    public static void track(String path) {
        Log.d(TAG, "path: " + path);
    }
}
