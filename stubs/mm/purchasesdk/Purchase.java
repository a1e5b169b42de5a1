/*
 * Stand-in for China Mobile's MM purchase SDK (billing), written for this project. Orders answer
 * unpaid unless a test's own call sets testPaid; an empty or missing pay code fails.
 */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	public static final int INIT_OK = 100, INIT_FAIL = 101, ORDER_OK = 102, ORDER_FAIL = 103, ORDER_CANCEL = 104;
	public static boolean testPaid;
	static Purchase instance;
	String appId, appKey;
	boolean ready;

	public static Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	public void setAppInfo(String id, String key) {
		appId = id;
		appKey = key;
	}

	public void init(Context context, OnPurchaseListener listener) {
		ready = appId != null && appKey != null;
		listener.onInitFinish(ready ? INIT_OK : INIT_FAIL);
	}

	/** Orders count of the pay code's item; showUi is where the SDK would show its own page. */
	public void order(Context context, String payCode, int count, boolean showUi, OnPurchaseListener listener) {
		if (!ready || payCode == null || payCode.isEmpty()) {
			listener.onBillingFinish(ORDER_FAIL, payCode);
			return;
		}
		listener.onBeforeOrder(payCode);
		listener.onBillingFinish(testPaid ? ORDER_OK : ORDER_CANCEL, payCode);
	}
}
