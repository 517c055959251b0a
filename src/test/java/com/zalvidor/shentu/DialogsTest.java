/*
 * Shows each of three dialogs over an accepted launch and checks the texts they display and the
 * levels of their progress bars. find resolves a view by resource name inside the dialog. level
 * reads the level of the ClipDrawable held by an ImageView, where 0 is empty and 10000 is full; a
 * bar whose drawable is not a ClipDrawable fails the cast.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hzyotoy.base.util.UIUtil;
import com.zalvidor.shentu.ui.dialog.CustomAlertDialog;
import com.zalvidor.shentu.ui.dialog.DownloadApkDialog;
import com.zalvidor.shentu.ui.dialog.DownloadDialog;

import org.junit.Test;

import java.util.List;

public class DialogsTest extends AppTest {
    private <T extends View> T find(Dialog dialog, String id) {
        return dialog.findViewById(UIUtil.getViewId(activity, id));
    }

    private int level(Dialog dialog, String id) {
        return ((ClipDrawable) ((ImageView) find(dialog, id)).getDrawable()).getLevel();
    }

    @Test
    public void customAlertShowsItsContentAndButtonTexts() {
        launchAccepted();
        CustomAlertDialog dialog = new CustomAlertDialog(activity);
        dialog.show();
        dialog.setContent("网络连接失败, 是否重试?");
        dialog.setOkAndCancelBtnText("重试", "退出");
        Start.settle();

        assertTrue(texts().containsAll(List.of("网络连接失败, 是否重试?", "重试", "退出")));
        tap("重试");
        // The ok button, here labelled 重试, dismisses the dialog and leaves the activity running.
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void downloadDialogShowsTitlesPercentagesAndMovesABarOnlyFor0To100() {
        launchAccepted();
        DownloadDialog dialog = new DownloadDialog(activity);
        dialog.show();
        dialog.update("正在下载", "map/0.map", 55, "总进度", "1/3", 33);
        Start.settle();

        assertTrue(texts().containsAll(List.of("正在下载", "map/0.map", "55%", "总进度", "1/3", "33%")));
        // 55% gives level 55 * 100 = 5500, and 33% gives 3300 on the second bar.
        assertEquals(5500, level(dialog, "IvProgressBar1"));
        assertEquals(3300, level(dialog, "IvProgressBar2"));
        assertEquals(10000, level(dialog, "IvProcessBg1"));

        // Out-of-range values are printed as given, but only 0 moves a bar: the first bar drops to
        // 0, while 150 leaves the second at its earlier 3300.
        dialog.update("正在下载", "map/1.map", 0, "总进度", "1/3", 150);
        Start.settle();
        assertTrue(texts().containsAll(List.of("0%", "150%")));
        assertEquals(0, level(dialog, "IvProgressBar1"));
        assertEquals(3300, level(dialog, "IvProgressBar2"));
    }

    @Test
    public void downloadApkDialogShowsItsTitleAndProgressWithTheGlowAtTheBarsEdge() {
        launchAccepted();
        DownloadApkDialog dialog = new DownloadApkDialog(activity);
        dialog.show();
        dialog.setTitle("正在更新客户端");
        Start.settle();
        dialog.setProcess(40);
        Start.settle();

        assertTrue(texts().containsAll(List.of("正在更新客户端", "40%")));
        assertEquals(4000, level(dialog, "IvProgressBar"));
        ImageView bar = find(dialog, "IvProgressBar");
        ImageView glow = find(dialog, "IvGlow");
        assertEquals(View.VISIBLE, glow.getVisibility());
        // The glow is centred on the filled edge: for a bar 400 px wide and a glow 20 px wide, 40%
        // gives 400 * 40 / 100 - 20 / 2 = 150.
        assertEquals(bar.getMeasuredWidth() * 40 / 100 - glow.getMeasuredWidth() / 2, ((ViewGroup.MarginLayoutParams) glow.getLayoutParams()).leftMargin);

        dialog.setProcess(100);
        assertEquals(View.INVISIBLE, glow.getVisibility());
        // The bar was already full from setProcess(100), so 10000 here means 150 does not push the
        // level past full.
        dialog.setProcess(150);
        Start.settle();
        assertTrue(texts().contains("150%"));
        assertEquals(10000, level(dialog, "IvProgressBar"));
    }
}
