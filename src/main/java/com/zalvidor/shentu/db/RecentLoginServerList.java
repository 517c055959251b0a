/*
 * Keeps the recently used servers in the shared preferences file as a JSON array string. Reading
 * rebuilds the list into maps with the three fields. Adding puts the new entry first and then
 * copies the old entries, skipping any with the same ServerID, so each server appears once, newest
 * first.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.util.Tools;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The servers started before, newest first, one entry a server, each with ServerID, ServerName
 * and Res. Saved across launches.
 */
public class RecentLoginServerList {
    private static final String KEY = "recent_login_servers";
    private static final String[] FIELDS = {"ServerID", "ServerName", "Res"};
    private static RecentLoginServerList sInstance;

    public static synchronized RecentLoginServerList getInstance() {
        if (sInstance == null) sInstance = new RecentLoginServerList();
        return sInstance;
    }

    public ArrayList<Map<String, String>> getArrayList() {
        ArrayList<Map<String, String>> list = new ArrayList<>();
        try {
            // When nothing is stored yet, "[]" is parsed, which gives an empty list.
            JSONArray array = new JSONArray(SharedPreference.getPreferences(MainApplication.getInstance()).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                Map<String, String> map = new HashMap<>();
                // A missing field is read as an empty string.
                for (String field : FIELDS) map.put(field, array.getJSONObject(i).optString(field));
                list.add(map);
            }
        } catch (Exception e) {
            Tools.printExceptionInfo(e);
        }
        return list;
    }

    public void add(int serverId, String serverName, String res) {
        JSONArray array = new JSONArray();
        // Map.of rejects null values, so serverName and res must not be null. The ID is stored as
        // a string; e.g. a stored list [5, 3] with add(3) becomes [3, 5].
        array.put(new JSONObject(Map.of("ServerID", String.valueOf(serverId), "ServerName", serverName, "Res", res)));
        for (Map<String, String> map : getArrayList()) {
            if (!map.get("ServerID").equals(String.valueOf(serverId))) array.put(new JSONObject(map));
        }
        // apply writes asynchronously, but a getArrayList that follows reads the edited value from
        // the in-memory preferences.
        SharedPreference.getPreferences(MainApplication.getInstance()).edit().putString(KEY, array.toString()).apply();
    }
}
