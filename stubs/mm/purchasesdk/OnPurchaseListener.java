/* Stand-in for China Mobile's MM purchase SDK (billing), written for this project. */
package mm.purchasesdk;

public interface OnPurchaseListener {
	void onInitFinish(int code);

	void onBeforeOrder(String payCode);

	void onBillingFinish(int code, String payCode);
}
