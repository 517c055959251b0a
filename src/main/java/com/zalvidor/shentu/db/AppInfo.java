/*
 * Reads the app's version name from the package manager, using MainApplication's instance as the
 * context.
 */
package com.zalvidor.shentu.db;

import android.content.Context;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.util.Tools;

public class AppInfo {
    private static AppInfo sInstance;

    public static synchronized AppInfo getInstance() {
        if (sInstance == null) sInstance = new AppInfo();
        return sInstance;
    }

    public String getVersionName() {
        Context context = MainApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Logs the failure and returns an empty string instead of throwing.
            Tools.printExceptionInfo(e);
            return "";
        }
    }
}
