/*
 * Gives the name of the game library from the "so_name" setting of the shipped data, or an empty
 * string when that setting is absent.
 */
package com.zalvidor.shentu.db;

/**
 * The game library that the client runs.
 */
public class SoInfo {
    private static SoInfo sInstance;

    public static synchronized SoInfo getInstance() {
        if (sInstance == null) sInstance = new SoInfo();
        return sInstance;
    }

    public String getName() {
        return Config.getInstance().getData().optString("so_name");
    }
}
