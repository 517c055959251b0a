package com.zalvidor.shentu.manager;

import android.app.Activity;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.util.Tools;

/**
 * What the buttons of a CustomAlertDialog do, by its alert type.
 */
public class DialogManager {
    private static DialogManager sInstance;

    public static synchronized DialogManager getInstance() {
        if (sInstance == null) sInstance = new DialogManager();
        return sInstance;
    }

    public void clickAlertDialogOK(Constants.AlertDialogType alertType) {
        if (alertType == Constants.AlertDialogType.OK_EXIT) {
            // 退出客户端
            Activity activity = MainApplication.getInstance().getCurrentActivity();
            if (activity != null) activity.finish();
        }
    }

    // The alert has hidden itself; what lay below it stays as it was
    public void clickAlertDialogCancel(Constants.AlertDialogType alertType) {
        Tools.log("alert cancelled: " + alertType);
    }
}
