/*
 * Holds one server entry of the shipped data: its "id", "name" and "res" fields, read once, with 0
 * or an empty string for any field that is missing.
 */
package com.zalvidor.shentu.model;

import org.json.JSONObject;

public class Server {
    private final int areaId;
    private final String name;
    private final String resType;

    public Server(JSONObject json) {
        areaId = json.optInt("id");
        name = json.optString("name");
        resType = json.optString("res");
    }

    public int getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    // The resource type, which names the server's resource folder
    public String getResType() {
        return resType;
    }
}
