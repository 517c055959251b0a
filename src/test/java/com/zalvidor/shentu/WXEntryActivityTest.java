/*
 * Tests WXEntryActivity as the receiver of WeChat SDK responses. respond packs a BaseResp into a
 * bundle, sends it through MMessageActV2.send, and builds the activity from the intent Robolectric
 * recorded as started. Auth and share results are read back from the last broadcast the app sent.
 * Intents that carry no response test the two static mini-program flags, which newProcess clears
 * after each test.
 */
package com.zalvidor.shentu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.tianhengst.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The test plays the WeChat app: its responses reach the activity through the SDK's own channel. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void newProcess() {
        GlobalStatus.isWXMiniProgram = false;
        // This flag belongs to the payment SDK class and, being static, would otherwise leak into
        // later tests.
        com.swiftfintech.pay.MainApplication.MINI_PROGRAM_TAG = false;
    }

    private WXEntryActivity deliver(Intent intent) {
        // setup takes the activity through create, start and resume, so it has handled the intent
        // before the checks run.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private WXEntryActivity respond(BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + GlobalStatus.WechatAPPID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The token entry marks the bundle as a WeChat message; the SDK's handleIntent ignores
        // intents without it.
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.send(app, args);
        // send starts an activity, but Robolectric only records it, so the test takes that intent
        // and builds the activity itself.
        return deliver(shadowOf(app).getNextStartedActivity());
    }

    private Intent lastBroadcast() {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        // This throws IndexOutOfBoundsException when nothing has been broadcast.
        return intents.get(intents.size() - 1);
    }

    @Test
    public void anAuthResponseIsBroadcastInsideTheAppWithItsBundle() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "0a1b2c";
        resp.state = "login";
        assertTrue(respond(resp).isFinishing());

        Intent intent = lastBroadcast();
        assertEquals("com.zalvidor.shentu.wechat.auth", intent.getAction());
        // The broadcast is limited to the app's own package.
        assertEquals(app.getPackageName(), intent.getPackage());
        // Rebuilding the response from the extras shows that the activity forwarded the whole
        // bundle.
        SendAuth.Resp received = new SendAuth.Resp(intent.getExtras());
        assertEquals("0a1b2c", received.code);
        assertEquals("login", received.state);
    }

    @Test
    public void aShareSucceedsOnlyWithErrOk() {
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_SENT_FAILED};
        for (int code : codes) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = code;
            assertTrue(respond(resp).isFinishing());
            Intent intent = lastBroadcast();
            assertEquals("com.zalvidor.shentu.wechat.share", intent.getAction());
            // The default is the opposite of the expected value, so a missing extra fails for
            // every code.
            assertEquals(code == BaseResp.ErrCode.ERR_OK, intent.getBooleanExtra("wechat_share", code != BaseResp.ErrCode.ERR_OK));
        }
    }

    @Test
    public void aMiniProgramLaunchResponseCloses() {
        assertTrue(respond(new WXLaunchMiniProgram.Resp()).isFinishing());
    }

    @Test
    public void anIntentThatIsNoCallbackClosesOnlyInMiniProgramMode() {
        // An intent with no WeChat data leaves the activity open unless isWXMiniProgram is set;
        // then the activity closes and clears the flag.
        assertFalse(deliver(new Intent(app, WXEntryActivity.class)).isFinishing());

        GlobalStatus.isWXMiniProgram = true;
        assertTrue(deliver(new Intent(app, WXEntryActivity.class)).isFinishing());
        assertFalse(GlobalStatus.isWXMiniProgram);
    }

    @Test
    public void inThePaymentsMiniProgramModeItClosesAndGoesBackToThePaymentSdk() {
        com.swiftfintech.pay.MainApplication.MINI_PROGRAM_TAG = true;
        // The payment tag also closes the activity, and the tag is false afterwards.
        assertTrue(deliver(new Intent(app, WXEntryActivity.class)).isFinishing());
        assertFalse(com.swiftfintech.pay.MainApplication.MINI_PROGRAM_TAG);
    }
}
