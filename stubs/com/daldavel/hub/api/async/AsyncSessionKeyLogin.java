/* Stand-in for the maker's hub SDK (sign-in service), written for this project: it keeps its users and sessions on this device. */
package com.daldavel.hub.api.async;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.daldavel.hub.api.asyncdelegate.AsyncDelegateSessionKeyLogin;
import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.ui.Dashboard;

/** Logs in with a stored session; the answer comes later on the UI thread. */
public class AsyncSessionKeyLogin {
	final Activity activity;
	final AsyncDelegateSessionKeyLogin delegate;

	public AsyncSessionKeyLogin(Activity act, AsyncDelegateSessionKeyLogin d) {
		activity = act;
		delegate = d;
	}

	/** onSuccess only for a session that the hub issued and still holds, else onFail. */
	public void request(String uid, String did, String sessionKey) {
		new Handler(Looper.getMainLooper()).post(() -> {
			CurrentUser user = Dashboard.session(activity, uid, did, sessionKey);
			if (user != null)
				delegate.onSuccess(user);
			else
				delegate.onFail(null, "401", "invalid session");
		});
	}
}
