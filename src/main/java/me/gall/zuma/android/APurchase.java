/*
 * Adapts the game's Totalpay charging to the mobile purchase SDK. The constructor registers app
 * credentials and starts SDK initialization with this object as listener, then creates a Handler
 * on the constructing thread's looper. pay stores the ChargeListener and posts a PayMessage;
 * handleMessage places the order on that looper thread, and onBillingFinish turns the SDK result
 * code into onComplete, onCancel or onFail on the stored listener. Only one listener is kept, so
 * each pay call replaces the previous one.
 */
package me.gall.zuma.android;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.HashMap;

import me.gall.gdx.charge.ChargeListener;
import me.gall.gdx.charge.Totalpay;
import me.gall.zuma.utils.Const;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class APurchase extends Totalpay implements Const, OnPurchaseListener, Handler.Callback {
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";

	private AndroidApplication activity;
	private Purchase purchase;
	private String mOrderID;

	public APurchase(AndroidApplication app) {
		activity = app;
		purchase = Purchase.getInstance();
		// 设置游戏的appid 和 appkey

		try {
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// 初始化，OnPurchaseListener 为初始化的回调对象
		try {
			purchase.init(activity, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler = new Handler(Looper.myLooper(), this);
	}

	public Purchase getPurchase() {
		return purchase;
	}

	@Override
	public void onAfterApply() {
		

	}

	@Override
	public void onAfterDownload() {
		

	}

	@Override
	public void onBeforeApply() {
		

	}

	@Override
	public void onBeforeDownload() {
		

	}

	/**
	 * 购买的回调。
	 */
	@Override
	public void onBillingFinish(String transactionId, HashMap<String, Object> result) {
		// Three result codes count as success and record the SDK's OrderId, one code means the
		// user cancelled, and every other code is a failure.
		if ("1030000".equals(transactionId) || "1020000".equals(transactionId) || "1090003".equals(transactionId)) { // 购买成功
			mOrderID = (String) result.get("OrderId");
			mListener.onComplete();
		} else if ("1030008".equals(transactionId)) {
			mListener.onCancel();
		} else {
			mListener.onFail();
		}
	}

	@Override
	public void onInitFinish(String code) {
		

	}

	@Override
	public void onQueryFinish(String code, HashMap<String, Object> result) {
		

	}

	@Override
	public void onUnsubscribeFinish(String code) {
		

	}

	@Override
	public void init() {
		

	}

	@Override
	public void dispose() {
		

	}

	private ChargeListener mListener;
	private Handler mHandler;

	class PayMessage {
		public String product;
		public String did;
	}

	@Override
	public void pay(String payCode, int price, String title, String did, ChargeListener listener) {
		mListener = listener;
		PayMessage payMsg = new PayMessage();
		payMsg.product = payCode;
		payMsg.did = did;

		mHandler.sendMessage(mHandler.obtainMessage(0, payMsg));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// An exception from order is only printed, so no result reaches the listener for that
		// payment.
		try {
			PayMessage paymsg = (PayMessage) msg.obj;

			purchase.order(activity, paymsg.product, 1, paymsg.did, false, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
