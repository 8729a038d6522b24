/*
 * Starts a WeChat payment and relays its result to one caller-supplied callback. The static
 * weixinPay checks a shared count of unanswered payments and whether WeChat is installed, then
 * stores the callback, raises the count and sends the request. WeChat then opens this activity,
 * which hands its intent to the SDK. The SDK calls onResp, which lowers the count and reports
 * success or the error code to the stored callback. onDestroy clears the callback, so each payment
 * needs its own weixinPay call.
 */
package net.solratra.mysports.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.concurrent.atomic.AtomicInteger;

import net.solratra.mysports.application.App;
import net.solratra.mysports.detection.util.LogUtility;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	public static final int ERRCODE_AGAIN_PAY = -2005;
	public static final int ERRCODE_NOT_INSTALL = -2006;
	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI api;
	/**
	 * Counts payments sent but not yet answered; it is static so the static weixinPay and the
	 * activity instance share it.
	 */
	private static AtomicInteger mPayQueueCount = new AtomicInteger();
	/**
	 * Holds the callback from the latest weixinPay until onDestroy clears it.
	 */
	private static WXPayCallback mWXPayCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, App.getInstance().weixin_appid, false);
		api.registerApp("YOUR_WX_APP_ID");
		try {
			// handleIntent parses the WeChat intent and dispatches to onReq or onResp; false means
			// the SDK did not handle it, so the activity closes.
			boolean result = api.handleIntent(getIntent(), this);
			if(!result){
				finish();
			}
		} catch (Exception e) {
			Log.e("Error: ", "Unable to handleIntent: " + e.getMessage());
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current when an existing instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// Lowered on every response, so an answered payment frees the slot checked in weixinPay.
		mPayQueueCount.decrementAndGet();
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode 0 is success; any other value is passed on to onWxPayFail.
			if(resp.errCode == 0) {
				if(mWXPayCallback != null) {
					mWXPayCallback.onWxPaySuccess();
				}
			} else {
				if(mWXPayCallback != null) {
					LogUtility.e("Fail to pay by Weinxi, errcode: " + resp.errCode);
					mWXPayCallback.onWxPayFail(resp.errCode);
				}
			}
			finish();
		} else {
			if(mWXPayCallback != null) {
				mWXPayCallback.onWxPayFail(resp.errCode);
			}
		}
	}

	@Override
	protected void onDestroy() {
		mWXPayCallback = null;
		super.onDestroy();
	}

	/**
	 * 调用微信支付
	 */
	public static void weixinPay(Context context, String appid, PayReq req, WXPayCallback wxPayCallback) {
		// A pending payment blocks a new one: a count of 1 makes this call report
		// ERRCODE_AGAIN_PAY without sending.
		if(mPayQueueCount.get() > 0) {
			if(wxPayCallback != null) {
				wxPayCallback.onWxPayFail(ERRCODE_AGAIN_PAY);
			}
			mPayQueueCount.decrementAndGet();
			return;
		}

		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appid, false);
		msgApi.registerApp(appid);
		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled();

		// check if wechat installed
		if (!sIsWXAppInstalledAndSupported) {
			if(wxPayCallback != null) {
				wxPayCallback.onWxPayFail(ERRCODE_NOT_INSTALL);
				mPayQueueCount.decrementAndGet();
			}
			return;
		}

		// The callback is stored before sendReq so that onResp can find it.
		mWXPayCallback = wxPayCallback;
		mPayQueueCount.incrementAndGet();
		msgApi.sendReq(req);
	}

	/**
	 * 微信支付回调函数
	 */
	public interface WXPayCallback {
		void onWxPaySuccess();
		void onWxPayFail(int errorCode);
	}
}
