/*
 * Checks the user agreement: the dialog on first launch, acceptance remembered by a second launch
 * within the same test, the checkbox tied to it, refusal through close and a confirmation, and
 * start game blocked while the box is unticked.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.zalvidor.shentu.ui.dialog.CustomAlertDialog;
import com.zalvidor.shentu.ui.dialog.UserProtocolDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserAgreementTest extends AppTest {
    @Test
    public void firstLaunchShowsTheAgreementAndAcceptIsKeptForTheNextLaunch() {
        launch();
        assertTrue(Start.showingDialog() instanceof UserProtocolDialog);
        assertTrue(texts().contains("游戏用户服务协议\n\n欢迎您使用本游戏。请您在进入游戏前仔细阅读本协议。\n\n1. 您应妥善保管自己的账号与密码。\n\n2. 您不得使用外挂等第三方程序破坏游戏的公平。\n\n3. 我们会依法保护您的个人信息。\n\n点击“同意”即表示您已阅读并接受本协议。\n\n"));

        tap("BtnAcceptUserProtocol");
        assertNull(Start.showingDialog());

        activity.finish();
        // No agreement shows on relaunch: the acceptance outlives the finished activity.
        launch();
        assertNull(Start.showingDialog());
    }

    @Test
    public void theAgreementTextOpensItAndAcceptTicksTheBox() {
        launchAccepted();
        // After acceptance the box is ticked, so this tap unticks it.
        tap("CbUserProtocol");
        assertFalse(((CheckBox) view("CbUserProtocol")).isChecked());

        tap("TvUserProtocol");
        assertTrue(Start.showingDialog() instanceof UserProtocolDialog);
        tap("BtnAcceptUserProtocol");
        // Accepting from the reopened dialog ticks the box again.
        assertTrue(((CheckBox) view("CbUserProtocol")).isChecked());
    }

    @Test
    public void closingAsksWhetherToRefuseCancelReturnsAndOkExits() {
        launch();
        Dialog agreement = Start.showingDialog();

        tap("BtnCloseProtocol");
        assertTrue(Start.showingDialog() instanceof CustomAlertDialog);
        assertTrue(texts().contains("您确定要拒绝用户协议吗? 拒绝后将直接退出客户端, 无法进入游戏哦"));
        tap("BtnCancel");
        // Cancel returns to the very same agreement dialog, not a new one.
        assertSame(agreement, Start.showingDialog());
        assertFalse(activity.isFinishing());

        tap("BtnCloseProtocol");
        // Confirming the refusal finishes the activity.
        tap("BtnOk");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startGameRefusesWhileTheBoxIsUnticked() {
        launchAccepted();
        tap("天衡复古版");
        tap("天衡3区");
        // The box is unticked after a server is chosen, so only the box blocks the start.
        tap("CbUserProtocol");
        tap("BtnStartGame");

        assertEquals("请勾选同意下方的服务协议, 才可进入游戏哦", ShadowToast.getTextOfLatestToast());
        assertNull(Start.showingDialog());
    }
}
