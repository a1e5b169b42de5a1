/* Stand-in for the maker's hub SDK (sign-in service), written for this project: it keeps its users and sessions on this device. */
package com.daldavel.hub.api.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldavel.hub.api.CSHub;
import com.daldavel.hub.api.resource.CurrentUser;

import java.util.Random;
import java.util.UUID;

/**
 * The dashboard, open or closed on a page. The user's sign-in and sign-out in it are played by
 * signIn and signOut. Sessions are kept in SharedPreferences, so they last across restarts.
 */
public class Dashboard {
	static boolean open;
	public static int page;
	static CurrentUser current;

	static SharedPreferences sessions(Context context) {
		return context.getSharedPreferences("hub_sessions", Context.MODE_PRIVATE);
	}

	public static void open(int p) {
		page = p;
		open = true;
		CSHub.delegate.onDashboardAppear();
	}

	public static boolean isOpen() {
		return open;
	}

	public static void close() {
		open = false;
		CSHub.delegate.onDashboardDisappear();
	}

	/** A new user signs in with this nickname: a session is issued and the dashboard closes. */
	public static CurrentUser signIn(String nickname) {
		CurrentUser u = new CurrentUser();
		u.uid = String.valueOf(100000 + new Random().nextInt(900000));
		u.did = UUID.randomUUID().toString();
		u.sessionkey = UUID.randomUUID().toString();
		u.nickname = nickname;
		sessions(CSHub.activity).edit().putString(u.sessionkey, u.uid + "\n" + u.did + "\n" + nickname).commit();
		current = u;
		CSHub.delegate.userLoggedIn(u);
		close();
		return u;
	}

	/** The signed-in user signs out; the session ends. */
	public static void signOut() {
		sessions(CSHub.activity).edit().remove(current.sessionkey).commit();
		CSHub.delegate.userLoggedOut(current);
		current = null;
	}

	/** The user of a session that was issued and is still held, or null. */
	public static CurrentUser session(Context context, String uid, String did, String sessionKey) {
		String held = sessionKey == null ? null : sessions(context).getString(sessionKey, null);
		if (held == null || !held.startsWith(uid + "\n" + did + "\n"))
			return null;
		CurrentUser u = new CurrentUser();
		u.uid = uid;
		u.did = did;
		u.sessionkey = sessionKey;
		u.nickname = held.split("\n", 3)[2];
		return current = u;
	}
}
