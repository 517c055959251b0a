/*
 * Receives the WeChat SDK's callbacks for this app and turns each result into an in-app broadcast
 * or a closed screen. When the payment library's mini-program flag is set, onCreate closes at once
 * and hands the activity to UnifiedPay.sendTag. Otherwise it builds the API object and passes it
 * the launch intent, and later intents come in through onNewIntent. The SDK then calls onResp,
 * which sends login and share results to package-limited broadcasts. When a mini-program launch
 * returns, it clears the shared GlobalStatus flag, and every handled case closes the activity.
 */
package com.zalvidor.shentu.tianhengst.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.UnifiedPay;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvidor.shentu.constants.GlobalStatus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// On this path the activity finishes before sendTag is called, and the WeChat API object
		// is never created here.
		if(MainApplication.MINI_PROGRAM_TAG) {
			finish();
			UnifiedPay.sendTag(this);

		} else {
			try {
				api = WXAPIFactory.createWXAPI(this, GlobalStatus.WechatAPPID, false);
				Intent intent = getIntent();
				// handleIntent returns false when the intent is not a WeChat callback. If a
				// mini-program launch was pending, its flag is cleared and the screen is closed.
				if (!api.handleIntent(intent, this)) {
					Log.d("shentu", "handle failure");
					if(GlobalStatus.isWXMiniProgram)
						finishMiniProgram();
				}
			} catch(Exception e) {
				Log.d("shentu", "intent exception");
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent keeps getIntent() in step with the callback now being processed.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		Log.d("shentu", "WXEntryActivity on new intent");
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		Log.d("shentu", "onResp type = " + resp.getType());
		Log.d("shentu", "onResp code = " + resp.errCode);
		Log.d("shentu", "onResp err  = " + resp.errStr);

		// Response types not listed here are only logged, and the activity stays open.
		switch (resp.getType()) {
			case ConstantsAPI.COMMAND_SENDAUTH:
				onAuthResp((SendAuth.Resp) resp);
				break;
			case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
				onSendMsgToWX(resp);
				break;
			case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
				finishMiniProgram();
				break;
		}

	}

	/**
	 * toBundle copies the whole SDK response into the extras, and setPackage limits delivery of
	 * the broadcast to this app.
	 */
	private void onAuthResp(SendAuth.Resp resp) {
		Log.d("shentu", "onAuthResp");

		Intent intent = new Intent();
		intent.setAction("com.zalvidor.shentu.wechat.auth");
		intent.setPackage(getPackageName());
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		intent.putExtras(bundle);
		sendBroadcast(intent);

		finish();
	}

	private void onSendMsgToWX(BaseResp resp) {
		Intent intent = new Intent();
		intent.setAction("com.zalvidor.shentu.wechat.share");
		intent.setPackage(getPackageName());
		Bundle bundle = new Bundle();

		boolean success = false;
		// Only ERR_OK counts as success; cancel, denied and any other code all broadcast false.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				success = true;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				break;
		}
		bundle.putBoolean("wechat_share", success);
		intent.putExtras(bundle);
		sendBroadcast(intent);

		finish();
	}

	private void finishMiniProgram() {
		GlobalStatus.isWXMiniProgram = false;
		finish();
	}

}
