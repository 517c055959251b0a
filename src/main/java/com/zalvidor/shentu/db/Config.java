package com.zalvidor.shentu.db;

import android.content.Context;

import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.util.Tools;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The shipped data file (assets/serverlist.json). The other db classes read their parts from it.
 */
public class Config {
    private static final String DATA_FILE = "serverlist.json";
    private static Config sInstance;
    private JSONObject data = new JSONObject();

    public static synchronized Config getInstance() {
        if (sInstance == null) sInstance = new Config();
        return sInstance;
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open(DATA_FILE)) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Tools.printExceptionInfo(e);
        }
        GlobalStatus.WechatAPPID = data.optString("wechat_appid");
    }

    JSONObject getData() {
        return data;
    }

    // The user agreement as HTML; empty when none is configured
    public String getUserProtocol() {
        return data.optString("user_protocol");
    }
}
