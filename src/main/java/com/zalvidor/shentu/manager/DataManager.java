package com.zalvidor.shentu.manager;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.GlobalStatus;

import java.io.File;

public class DataManager {
    private static DataManager sInstance;
    private String resourcePath = "";

    public static synchronized DataManager getInstance() {
        if (sInstance == null) sInstance = new DataManager();
        return sInstance;
    }

    // The chosen server's resource folder: one folder a resource type under the app's files dir
    public void initResourcePath() {
        resourcePath = new File(new File(MainApplication.getInstance().getFilesDir(), "res"), GlobalStatus.sResourceType).getPath();
    }

    public String getResourcePath() {
        return resourcePath;
    }
}
