/*
 * Reads the versionName the package manager reports for the context's own package. A missing name
 * and a failed package lookup both become the empty string, so callers never receive null.
 */
package app.core.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version name.
 */
public abstract class AppVersion {

    /** The manifest's versionName, or "" when it has none. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
