package com.zalvidor.shentu.constants;

public class GlobalStatus {
    // WeChat's AppID for this app, a setting of the shipped data (db.Config)
    public static String WechatAPPID = "";
    public static boolean isWXMiniProgram = false;

    // The chosen group and server; sServerID 0 means none is chosen
    public static String sGroupAppID = "";
    public static String sGameID = "";
    public static int sServerID = 0;
    public static String sServerName = "";
    public static String sResourceType = "";
}
