package com.daldavel.threekingdomdefense2.normal.freefull.mm.cn.android.common;

import android.app.Activity;

import mm.purchasesdk.OnPurchaseListener;

/** Hands the MM purchase SDK's answers to IAPHandler, which runs them on the UI thread. */
public class IAPListener implements OnPurchaseListener {
	Activity activity;
	IAPHandler handler;

	public IAPListener(Activity act, IAPHandler iapHandler) {
		activity = act;
		handler = iapHandler;
	}

	public void onInitFinish(int code) {
		handler.obtainMessage(IAPHandler.INIT_FINISH, code, 0).sendToTarget();
	}

	public void onBeforeOrder(String payCode) {
		handler.obtainMessage(IAPHandler.ORDERING, payCode).sendToTarget();
	}

	public void onBillingFinish(int code, String payCode) {
		handler.obtainMessage(IAPHandler.BILL_FINISH, code, 0, payCode).sendToTarget();
	}
}
