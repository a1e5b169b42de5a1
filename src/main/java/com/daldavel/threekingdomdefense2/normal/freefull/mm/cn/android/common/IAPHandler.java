/*
 * Takes the purchase listener's messages on the main looper, so that dialog and game-state changes
 * run on the UI thread. ORDERING shows the progress dialog. BILL_FINISH dismisses it, clears
 * isPurchasing and applies the items only when the code is ORDER_OK. INIT_FINISH only logs its
 * code. The cast in handleMessage needs the activity to be this package's TalviRioActivity.
 */
package com.daldavel.threekingdomdefense2.normal.freefull.mm.cn.android.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import mm.purchasesdk.Purchase;

/** Runs the purchase answers on the UI thread: the wait dialog while ordering, then the result. */
public class IAPHandler extends Handler {
	static final int INIT_FINISH = 1, ORDERING = 2, BILL_FINISH = 3;
	Activity activity;

	public IAPHandler(Activity act) {
		super(Looper.getMainLooper());
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		TalviRioActivity act = (TalviRioActivity) activity;
		switch (msg.what) {
		case INIT_FINISH:
			Log.i("IAPHandler", "purchase init " + msg.arg1);
			break;
		case ORDERING:
			TalviRioActivity.showProgressDialog();
			break;
		case BILL_FINISH:
			ProgressDialog dialog = act.getProgressDialog();
			if (dialog != null)
				dialog.dismiss();
			// This is cleared on every billing result, paid or not, so a failed order does not
			// block the next purchase.
			TalviRioActivity.main.isPurchasing = false;
			if (msg.arg1 == Purchase.ORDER_OK)
				act.purchaseItemsComplete();
			break;
		}
	}
}
