/*
 * Stores and reads one integer, the robot generation, in a private preferences file. Every
 * accessor pair ends in getVersion or setVersion, so protocol, device type and version always read
 * the same key. The singleton is rebuilt when a different application context arrives.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the robot generation (2 or 3) the app works with in the app's preferences. The palette,
 * the menu's device type, the projects' protocol and the version check of UsbSerialManager all
 * read this one value, so setting the protocol after the guide dialog makes the next version
 * reply match. A fresh install starts with generation 2, the protocol a new ProjectBean carries.
 */
public class AppVersionManager {
    private static final String PREFS = "app_version";
    private static final String KEY_VERSION = "protocol_version";
    private static final int DEFAULT_VERSION = 2;

    private static AppVersionManager instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private AppVersionManager(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** One instance per application context. */
    public static synchronized AppVersionManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by identity, so any context of the same application reuses the instance, and a
        // different application context replaces it.
        if (instance == null || instance.appContext != appContext)
            instance = new AppVersionManager(appContext);
        return instance;
    }

    /** The robot generation: 2 or 3. */
    public int getVersion() {
        return prefs.getInt(KEY_VERSION, DEFAULT_VERSION);
    }

    public void setVersion(int version) {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value, so a getVersion right after sees it.
        prefs.edit().putInt(KEY_VERSION, version).apply();
    }

    public int getProtocolVersion() {
        return getVersion();
    }

    public void setProtocolVersion(int version) {
        setVersion(version);
    }

    /** The robot family the example menus are chosen for: the generation itself. */
    public int getDeviceType() {
        return getVersion();
    }
}
