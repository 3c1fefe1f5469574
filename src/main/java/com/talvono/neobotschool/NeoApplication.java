/*
 * Builds two groups of block parameter options from the application context at process start,
 * before the base Application onCreate runs.
 */
package com.talvono.neobotschool;

import app.core.BlockParamOptions;

import android.app.Application;

public class NeoApplication extends Application {
    private final String tag = NeoApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        BlockParamOptions.buildFirstGroup(this.getApplicationContext());
        BlockParamOptions.buildSecondGroup(this.getApplicationContext());
        super.onCreate();
    }
}
