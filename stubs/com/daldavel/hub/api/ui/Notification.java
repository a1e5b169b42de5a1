/* Stand-in for the maker's hub SDK (sign-in service), written for this project: it keeps its users and sessions on this device. */
package com.daldavel.hub.api.ui;

import android.util.Log;

public class Notification {
	public static void playWelcome(String nickname, Object icon) {
		Log.i("CSHub", "Welcome, " + nickname);
	}
}
