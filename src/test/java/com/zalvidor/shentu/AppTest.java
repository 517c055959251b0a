/*
 * Base for the Robolectric tests of the main activity. Before each test it resets the GlobalStatus
 * fields and hides OEMServerList's test servers, so these values set by one test do not carry into
 * the next. Subclasses launch through Start and drive the screen by resource names, with view
 * turning a name into a view through UIUtil.getViewId.
 */
package com.zalvidor.shentu;

import android.view.View;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each test is a new process: the app's static state starts as Android would start it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;

    @Before
    public void newProcess() {
        GlobalStatus.sServerID = 0;
        GlobalStatus.sServerName = "";
        GlobalStatus.sResourceType = "";
        GlobalStatus.isWXMiniProgram = false;
        OEMServerList.getInstance().setShowTestServer(false);
    }

    protected void launch() {
        activity = Start.launch();
    }

    /** A launch with the agreement already accepted once. */
    protected void launchAccepted() {
        launch();
        tap("BtnAcceptUserProtocol");
    }

    protected void tap(String name) {
        Start.tap(activity, name);
    }

    protected List<String> texts() {
        return Start.texts(activity);
    }

    /**
     * The cast is unchecked: a wrong T fails with ClassCastException where the caller assigns the
     * result, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(String id) {
        return (T) activity.findViewById(UIUtil.getViewId(activity, id));
    }
}
