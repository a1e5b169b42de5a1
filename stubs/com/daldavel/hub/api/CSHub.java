/* Stand-in for the maker's hub SDK (sign-in service), written for this project: it keeps its users and sessions on this device. */
package com.daldavel.hub.api;

import android.app.Activity;

public class CSHub {
	public static Activity activity;
	public static CSHubDelegate delegate;
	public static String lastLoginID;

	public static void initialize(Activity act, CSHubSettings settings, CSHubDelegate hubDelegate) {
		activity = act;
		delegate = hubDelegate;
	}

	public static void setLastLoginID(String id) {
		lastLoginID = id;
	}
}
