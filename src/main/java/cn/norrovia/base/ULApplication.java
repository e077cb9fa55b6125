/*
 * Keeps the Application in a static field set in onCreate. getApplication returns null until the
 * host's manifest names this class and its onCreate has run.
 */
package cn.norrovia.base;

import android.app.Application;

/**
 * The host's Application. It keeps itself so that SDK code without a Context can reach it.
 */
public class ULApplication extends Application {
    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    public static Application getApplication() {
        return application;
    }
}
