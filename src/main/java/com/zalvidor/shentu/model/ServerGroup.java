/*
 * Holds one entry of the shipped "groups" array, read once at construction. A missing "servers" or
 * "old_servers" array gives an empty list, never null. The "editions" array is kept as raw JSON
 * and read by index on demand.
 */
package com.zalvidor.shentu.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An edition group: its notice, its edition texts (HTML), its servers and its old servers.
 */
public class ServerGroup {
    private final String appID;
    private final String name;
    private final String notice;
    private final JSONArray editionContents;
    private final List<Server> servers;
    private final List<Server> oldServers;

    public ServerGroup(JSONObject json) {
        appID = json.optString("appid");
        name = json.optString("name");
        notice = json.optString("notice");
        // Stays null when the entry has no "editions" array, which getEditionContent handles.
        editionContents = json.optJSONArray("editions");
        servers = readServers(json.optJSONArray("servers"));
        oldServers = readServers(json.optJSONArray("old_servers"));
    }

    private static List<Server> readServers(JSONArray array) {
        List<Server> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Each element becomes a Server. A non-object element comes back as null from
            // optJSONObject and would make the Server constructor throw.
            list.add(new Server(array.optJSONObject(i)));
        }
        return list;
    }

    public String getAppID() {
        return appID;
    }

    public String getName() {
        return name;
    }

    public String getNotice() {
        return notice;
    }

    // Empty when the group has no text for that edition
    public String getEditionContent(int index) {
        // An index past the end, or a null element, gives an empty string; e.g. with two editions,
        // index 2 returns "".
        return editionContents == null ? "" : editionContents.optString(index);
    }

    public List<Server> getServers() {
        return servers;
    }

    public List<Server> getOldServers() {
        return oldServers;
    }
}
