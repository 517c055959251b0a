package com.zalvidor.shentu.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.hzyotoy.base.util.UIUtil;

import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DownloadManager;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.ui.activity.MainActivity;
import com.zalvidor.shentu.ui.dialog.DownloadDialog;

/**
 * A server-list screen hosted by MainActivity, with what Start Game does once a server is chosen.
 */
public abstract class STBaseFragment extends Fragment {
    protected MainActivity activity;
    // The streak of quick taps on the screen
    protected int touchCount = 0;
    protected long touchTime = 0;

    public interface STTouchListener {
        void onTouchEvent(MotionEvent mE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    public abstract void initView();

    public abstract void updateUI();

    // 版权信息: the data's copyright line at the foot of the screen
    protected void setCopyRight() {
        TextView tvCopyRight = activity.findViewById(UIUtil.getViewId(activity, "TvCopyRight"));
        if (tvCopyRight != null) tvCopyRight.setText(OEMServerList.getInstance().getMapInfo("copyright"));
    }

    /**
     * Keeps the chosen server among the recent logins, then downloads its resources with the
     * download dialog showing the current file (bar 1) and the files done of all (bar 2).
     */
    public void startDownloadResource() {
        RecentLoginServerList.getInstance().add(GlobalStatus.sServerID, GlobalStatus.sServerName, GlobalStatus.sResourceType);

        final DownloadDialog dialog = new DownloadDialog(activity);
        dialog.show();
        final DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener() {
            @Override
            public void onProgress(String fileName, int filePercent, int filesDone, int filesTotal) {
                dialog.update("正在下载", fileName, filePercent, "总进度", filesDone + "/" + filesTotal, filesDone * 100 / filesTotal);
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onError(String reason) {
                dialog.dismiss();
                activity.showToast("资源下载失败: " + reason);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadManager.getInstance().download(listener);
            }
        }).start();
    }

    /**
     * The chosen server is no longer in the list: it goes on as the server it was merged into.
     */
    public void getAfterMergeServerID() {
        Server server = OEMServerList.getInstance().getServerById(OEMServerList.getInstance().getMergeServerId(GlobalStatus.sServerID));
        if (server == null) {
            activity.showToast("该区服已不存在, 请选择其他区服");
            return;
        }
        GlobalStatus.sServerID = server.getAreaId();
        GlobalStatus.sServerName = server.getName();
        GlobalStatus.sResourceType = server.getResType();
        DataManager.getInstance().initResourcePath();
        DownloadManager.getInstance().changeServerID();
        startDownloadResource();
    }
}
