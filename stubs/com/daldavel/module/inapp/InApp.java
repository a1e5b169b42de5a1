/*
 * Stand-in for the maker's in-app billing module, written for this project. It answers unpaid:
 * only a test's own call (testPaid, testRestore, testBalance, testMarket) makes it answer otherwise.
 */
package com.daldavel.module.inapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class InApp {
	public interface TargetCallback {
		void onTargetSelected(int market);
	}

	public interface ResultCallback {
		void onPurchaseResult(boolean paid, String productId);
	}

	// the store the user picks; 8 is Lebi
	public static int testMarket = 1;
	public static boolean testPaid;
	public static final List<String> testRestore = new ArrayList<String>();
	public static int testBalance;

	static ResultCallback result;
	static boolean storeStarted;
	public static boolean activityPaused;

	public InApp(Activity activity, ResultCallback callback) {
		result = callback;
	}

	public void iapSelectTarget(TargetCallback cb) {
		cb.onTargetSelected(testMarket);
	}

	/** The user's balance, or -1 without a user. */
	public static int iapRequestBalance(String uid) {
		return uid == null || uid.isEmpty() ? -1 : testBalance;
	}

	/** Brings back the products marked paid, once each. */
	public static void iapRestoreItem(String uid) {
		for (String pid : testRestore)
			result.onPurchaseResult(true, pid);
		testRestore.clear();
	}

	public static void iapStoreStart() {
		storeStarted = true;
	}

	public static void iapBuyItem(String productId, int count, String uid, String orderKey) {
		result.onPurchaseResult(storeStarted && testPaid && productId != null, productId);
	}

	public static void iapUninitialize() {
		storeStarted = false;
	}

	public void onActivityPaused() {
		activityPaused = true;
	}

	public void onActivityResumed() {
		activityPaused = false;
	}
}
