/*
 * Returns the absolute path of the app's private files directory, after first passing that path to
 * PathTracker.track.
 */
package app.core;

import android.content.Context;

import java.io.File;

public abstract class AppStorage {
    public static String getFilesDirPath(Context context) {
        File filesDir = context.getFilesDir();
        PathTracker.track(filesDir.getAbsolutePath());

        return filesDir.getAbsolutePath();
    }
}
