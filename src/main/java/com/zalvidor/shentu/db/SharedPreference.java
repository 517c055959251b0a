/*
 * Wraps the app's private preferences file, storing whether the user agreement was accepted. The
 * file is also used by RecentLoginServerList through the package-private getPreferences.
 */
package com.zalvidor.shentu.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The choices that last across launches.
 */
public class SharedPreference {
    private static final String NAME = "shentu";
    private static final String KEY_ACCEPT_USER_PROTOCOL = "accept_user_protocol";
    private static SharedPreference sInstance;

    public static synchronized SharedPreference getInstance() {
        if (sInstance == null) sInstance = new SharedPreference();
        return sInstance;
    }

    /**
     * MODE_PRIVATE keeps the file readable only by this app. Each call fetches it by name, and
     * every caller shares the same file.
     */
    static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setAcceptUserProtocol(Context context, boolean accept) {
        getPreferences(context).edit().putBoolean(KEY_ACCEPT_USER_PROTOCOL, accept).apply();
    }

    public boolean getAcceptUserProtocol(Context context) {
        // Returns false until setAcceptUserProtocol has stored a value.
        return getPreferences(context).getBoolean(KEY_ACCEPT_USER_PROTOCOL, false);
    }
}
