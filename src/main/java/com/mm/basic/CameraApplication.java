/*
 * Exposes the running Application through a static field. The field stays null until onCreate
 * runs.
 */
package com.mm.basic;

import android.app.Application;

public class CameraApplication extends Application {

    private static CameraApplication instance;

    public static CameraApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
