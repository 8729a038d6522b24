/*
 * Starts Alipay and WeChat payments and an Alipay authorization, and turns each SDK's outcome into
 * a success or fail callback tagged with the caller's identification string. For Alipay, the
 * blocking payV2 call runs on ThreadPool, and its result map is posted to a Handler on the main
 * looper, which reads resultStatus. For WeChat, order fields are copied into a PayReq and handed
 * to WXPayEntryActivity.weixinPay. Its error code is then mapped to a cancel or fail label.
 */
package net.solratra.mysports.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import net.solratra.mysports.model.response.OrderResult;
import net.solratra.mysports.utils.CmLog;
import net.solratra.mysports.utils.ThreadPool;
import net.solratra.mysports.wxapi.WXPayEntryActivity;

public class PaymentHelper {
	/**
	 * Message code shared by obtainMessage and the handler's switch; it only has to match in both
	 * places.
	 */
	protected static final int THREAD_RETURN_CODE_AUTH = 100;

	/**
	 * 调用支付宝支付
	 * 
	 * @param activity
	 * @param payStr 客户端的订单信息
	 * @param identification
	 * @param callback
	 */
	public static void alipay(final Activity activity, final String payStr, final String identification, final OnAlipayCallback callback) {
		// Bound to the main looper so callbacks run on the UI thread, even though payV2 runs on a
		// worker thread.
		final Handler mHandler = new Handler(Looper.getMainLooper()) {
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case THREAD_RETURN_CODE_AUTH: {// 支付结果
					Map<String, String> result = (Map<String, String>) msg.obj;
					String resultInfo = result.get("result");// 同步返回需要验证的信息
					String resultStatus = result.get("resultStatus");
					// "9000" is success and "6001" is cancel. Any other status, including null
					// when the key is absent (TextUtils.equals accepts null), falls to the generic
					// fail label.
					if (TextUtils.equals(resultStatus, "9000")) {
						if (callback != null) {
							callback.onAlipaySuccess(identification);
						}
					} else if (TextUtils.equals(resultStatus, "6001")) {
						if (callback != null) {
							callback.onAlipayFail(identification, resultStatus, "取消支付");
						}
					} else {
						if (callback != null) {
							callback.onAlipayFail(identification, resultStatus, "支付失败");
						}
					}
					break;
				}
				}
			}
		};

		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				// payV2 blocks until the Alipay flow ends, which is why this runs on a pool
				// thread.
				Map<String, String> result = payTask.payV2(payStr, true);

				// The result map travels as msg.obj and is cast back in handleMessage.
				Message msg = mHandler.obtainMessage(THREAD_RETURN_CODE_AUTH, result);
				msg.sendToTarget();
			}
		};

		ThreadPool.submit(payRunnable);
	}

	/**
	 * 支付宝支付接口回调
	 */
	public interface OnAlipayCallback {
		public void onAlipaySuccess(String _identification);

		/**
		 * _result receives the raw resultStatus string.
		 */
		public void onAlipayFail(String _identification, String _result, String _statusString);
	}
	
	/**
	 * 调用支付宝授权绑定
	 * 
	 * @param _activity
	 * @param _authAlipayString 授权信息串
	 * @param onAlipayAuthcallback
	 */
	public static void authAlipay(final Activity _activity, final String _authAlipayString, final OnAlipayAuthCallback onAlipayAuthcallback) {
        // Unlike alipay, this runs on the calling thread.
        AuthTask authTask = new AuthTask(_activity);
        authTask.authV2(_authAlipayString, true);
	}
	
	/**
	 * 支付宝授权接口回调
	 */
	public interface OnAlipayAuthCallback {
		public void onAlipaySuccess(String _identification);
		public void onAlipayFail(String _identification, String _result, String _statusString);
	}

	/**
	 * 调用微信支付
	 * 
	 * @param context
	 * @param data
	 * @param identification
	 * @param onWeixinCallback
	 */
	public static void weixinHelperPay(final Context context, final OrderResult data, final String identification, final OnWeixinCallback onWeixinCallback) {

		// The returned API object is not kept; the request goes out through WXPayEntryActivity.
		WXAPIFactory.createWXAPI(context, data.appid, false);

		PayReq payReq = new PayReq();
		payReq.appId = data.appid;
		payReq.partnerId = data.partnerid;
		payReq.prepayId = data.prepayid;
		// The order's packageStr maps to the SDK's packageValue field.
		payReq.packageValue = data.packageStr;
		payReq.nonceStr = data.noncestr;
		payReq.timeStamp = data.timestamp;
		payReq.sign = data.sign;

		WXPayEntryActivity.weixinPay(context, payReq.appId, payReq, new WXPayEntryActivity.WXPayCallback() {
			@Override
			public void onWxPaySuccess() {
				if (onWeixinCallback != null) {
					onWeixinCallback.onWeixinSuccess(identification);
				}
			}

			@Override
			public void onWxPayFail(int _errorCode) {
				// Logged before the null check, so failures are recorded even without a callback.
				CmLog.e("微信支付返回错误码", "" + _errorCode);

				// 兼容取消支付失败
				if (onWeixinCallback != null) {
					// -2 gets the cancel label; every other code, for example -1, gets "支付失败".
					if (_errorCode == -2) {
						onWeixinCallback.onWeixinFail(identification, _errorCode, "取消支付");
					} else {
						onWeixinCallback.onWeixinFail(identification, _errorCode, "支付失败");
					}
				}
			}
		});

	}

	/**
	 * 微信支付接口回调
	 */
	public interface OnWeixinCallback {
		public void onWeixinSuccess(String identification);

		public void onWeixinFail(String identification, int _errorCode, String _str);
	}
}
