/*
 * Parses the "groups" array of the shipped data into ServerGroup objects and answers lookups over
 * them and over the "merge", "map" and "style" sections. Every public read goes through getData,
 * which parses the groups again only when Config holds a different JSONObject than last time. The
 * showTestServer flag selects which of a group's two lists is returned, and it also applies to
 * getServerById.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The edition groups and their servers from the shipped data. While showTestServer is set, the
 * groups' old servers stand in place of their current ones.
 */
public class OEMServerList {
    private static OEMServerList sInstance;
    private JSONObject data;
    private ArrayList<ServerGroup> serverGroups = new ArrayList<>();
    private boolean showTestServer = false;

    public static synchronized OEMServerList getInstance() {
        if (sInstance == null) sInstance = new OEMServerList();
        return sInstance;
    }

    // Parses the groups again whenever Config has loaded the data file anew
    private JSONObject getData() {
        // Compared by identity: Config.load replaces its object, so a new load triggers one fresh
        // parse and later calls reuse the cached groups.
        JSONObject current = Config.getInstance().getData();
        if (current != data) {
            data = current;
            serverGroups = new ArrayList<>();
            JSONArray groups = data.optJSONArray("groups");
            // A missing "groups" array leaves the list empty, and each entry becomes one
            // ServerGroup in file order.
            for (int i = 0; groups != null && i < groups.length(); i++) {
                serverGroups.add(new ServerGroup(groups.optJSONObject(i)));
            }
        }
        return data;
    }

    public ArrayList<ServerGroup> getServerGroups() {
        getData();
        return serverGroups;
    }

    public List<Server> getServerListByGroupIndex(int groupIndex) {
        ArrayList<ServerGroup> groups = getServerGroups();
        // Returns null for an index outside the list, for example -1 or any index when no group
        // exists.
        if (groupIndex < 0 || groupIndex >= groups.size()) return null;
        return showTestServer ? groups.get(groupIndex).getOldServers() : groups.get(groupIndex).getServers();
    }

    public Server getServerById(int serverId) {
        // Groups are searched in order and the first server with that ID wins. The index is always
        // in range, so the inner list is never null.
        for (int i = 0; i < getServerGroups().size(); i++) {
            for (Server server : getServerListByGroupIndex(i)) {
                if (server.getAreaId() == serverId) return server;
            }
        }
        return null;
    }

    // The ID of the server that serverId was merged into, 0 when it was not merged
    public int getMergeServerId(int serverId) {
        JSONObject merge = getData().optJSONObject("merge");
        // The key is the ID as a string; e.g. with {"merge":{"12":30}}, serverId 12 gives 30 and
        // serverId 13 gives 0.
        return merge == null ? 0 : merge.optInt(String.valueOf(serverId));
    }

    public boolean getShowTestServer() {
        return showTestServer;
    }

    public void setShowTestServer(boolean showTestServer) {
        this.showTestServer = showTestServer;
    }

    public String getMapInfo(String key) {
        JSONObject map = getData().optJSONObject("map");
        // Returns an empty string both when there is no "map" section and when the key is absent.
        return map == null ? "" : map.optString(key);
    }

    public String getGroupStyleData(String style, String key) {
        JSONObject styles = getData().optJSONObject("style");
        JSONObject styleData = styles == null ? null : styles.optJSONObject(style);
        // Returns null rather than an empty string when the style or the key is missing, so
        // callers can tell an empty value from an absent one.
        return styleData == null || !styleData.has(key) ? null : styleData.optString(key);
    }
}
