/*
 * Runs start game against a local HTTP server bound to the address of the res_host setting. The
 * server serves the files under stubs/reshost, and each downloaded file is compared byte for byte
 * with its source. The tests also check the recent-login list across a finish and relaunch, and
 * how old, merged or vanished servers start. The host is stopped after each test so the port is
 * free for the next. The last test starts no host, so its download fails.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ClipDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;
import com.sun.net.httpserver.HttpServer;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.ui.dialog.DownloadDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class StartGameTest extends AppTest {
    private HttpServer host;

    /** The resource host of the data's setting, serving the tree in stubs/reshost. */
    private void serveHost() throws Exception {
        // res_host must carry an explicit port: without one, getPort() gives -1 and the
        // InetSocketAddress constructor throws.
        URI uri = URI.create(OEMServerList.getInstance().getMapInfo("res_host"));
        host = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        host.createContext("/", exchange -> {
            // The request path is appended under stubs/reshost, relative to the working directory,
            // so /tianheng/config.ini maps to stubs/reshost/tianheng/config.ini.
            Path file = Path.of("stubs/reshost", exchange.getRequestURI().getPath());
            byte[] bytes = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A length of -1 sends the 404 with no body; the 200 carries the file's exact length.
            exchange.sendResponseHeaders(bytes != null ? 200 : 404, bytes != null ? bytes.length : -1);
            if (bytes != null) exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        host.start();
    }

    @After
    public void stopHost() {
        if (host != null) host.stop(0);
    }

    private void assertDownloaded(String resType, String... files) throws Exception {
        for (String name : files) {
            // The app's copy lives under files/res/<resType>/<name>, and the file name serves as
            // the assertion message.
            File local = new File(activity.getFilesDir(), "res/" + resType + "/" + name);
            assertArrayEquals(name, Files.readAllBytes(Path.of("stubs/reshost", resType, name)), Files.readAllBytes(local.toPath()));
        }
    }

    private String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(UIUtil.getViewId(activity, id))).getText().toString();
    }

    @Test
    public void startGameWithNoServerChosenToasts() {
        launchAccepted();
        tap("天衡复古版");
        tap("BtnStartGame");

        assertEquals("请先选择一个游戏版本", ShadowToast.getTextOfLatestToast());
        assertNull(Start.showingDialog());
    }

    @Test
    public void startGameDownloadsTheServersFilesWithProgress() throws Exception {
        launchAccepted();
        serveHost();
        tap("天衡复古版");
        tap("天衡3区");
        tap("BtnStartGame");

        // No dialog is showing any more, yet the download dialog is still the latest one and holds
        // its final state: the third of three files at 100%.
        assertNull(Start.showingDialog());
        assertDownloaded("tianheng", "config.ini", "map/0.map", "map/1.map");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DownloadDialog);
        assertEquals("map/1.map", text(dialog, "TvTitle2"));
        assertEquals("3/3", text(dialog, "TvTitle4"));
        assertEquals("100%", text(dialog, "TvProcess2"));
        assertEquals(10000, ((ClipDrawable) ((ImageView) dialog.findViewById(UIUtil.getViewId(activity, "IvProgressBar2"))).getDrawable()).getLevel());
    }

    @Test
    public void recentLoginsKeepEachStartedServerOnceNewestFirstAcrossLaunches() throws Exception {
        launchAccepted();
        serveHost();
        tap("天衡复古版");
        tap("天衡3区");
        tap("BtnStartGame");
        tap("BtnBack");
        tap("神途单职业");
        tap("神途2区");
        tap("BtnStartGame");
        tap("BtnBack");
        tap("天衡复古版");
        tap("天衡3区");
        tap("BtnStartGame");
        assertDownloaded("danzhi", "config.ini");
        // This entry is added last, so it would be the newest one; the checks below cover only the
        // other two.
        RecentLoginServerList.getInstance().add(999, "天衡99区", "tianheng"); // a server since removed

        activity.finish();
        launch();
        tap("BtnLoginList");
        // After the relaunch, no server is chosen until one is tapped in the list.
        assertEquals(0, GlobalStatus.sServerID);
        List<String> texts = texts();
        // Although it was started twice, 天衡3区 appears once, and as the latest start it comes
        // before 神途2区.
        assertEquals(texts.indexOf("天衡3区"), texts.lastIndexOf("天衡3区"));
        assertTrue(texts.indexOf("天衡3区") < texts.indexOf("神途2区"));

        tap("神途2区");
        assertEquals(202, GlobalStatus.sServerID);
        assertEquals("danzhi", GlobalStatus.sResourceType);
        assertEquals("神途2区", ((TextView) view("TvServer")).getText().toString());
    }

    @Test
    public void anOldServerGoesOnAsTheServerItWasMergedInto() throws Exception {
        launchAccepted();
        serveHost();
        tap("天衡复古版");
        Start.tap(activity, "IvTitle", 5);
        tap("天衡老1区");
        tap("BtnStartGame");
        tap("天衡老2区");
        tap("BtnStartGame");
        Start.tap(activity, "IvTitle", 5);
        assertTrue(texts().contains("天衡1区"));

        tap("BtnLoginList");
        tap("天衡老1区");
        tap("BtnStartGame");
        assertEquals(103, GlobalStatus.sServerID);
        // Starting 天衡老1区 runs as server 103, and the recent list records it under 天衡3区 with the
        // tianheng resources.
        assertEquals("天衡3区", RecentLoginServerList.getInstance().getArrayList().get(0).get("ServerName"));
        assertDownloaded("tianheng", "config.ini");

        tap("BtnLoginList");
        tap("天衡老2区");
        tap("BtnStartGame");
        // 天衡老2区 has no server to go on as, so start game only shows a toast.
        assertEquals("该区服已不存在, 请选择其他区服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoppedHostClosesTheDialogAndToasts() {
        launchAccepted();
        tap("天衡复古版");
        tap("天衡3区");
        tap("BtnStartGame");

        assertNull(Start.showingDialog());
        // The toast text is also the failure message, so a mismatch shows what was reported.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("资源下载失败: "));
    }
}
