/*
 * Stand-in for the maker's weibo share entry, written for this project: a dialog in place of the
 * weibo view. A finished share calls the activity's static sendShareWeiboBonus(), as the entry does.
 */
package com.daldavel.weibo;

import android.app.Activity;
import android.app.AlertDialog;

public class WeiboEntry {
	Activity activity;

	public void setActivity(Activity act) {
		activity = act;
	}

	public void showWeiboView() {
		activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setMessage("Share to Weibo?")
				.setPositiveButton("Share", (d, w) -> share()).setNegativeButton("Cancel", null).show());
	}

	public void share() {
		try {
			activity.getClass().getMethod("sendShareWeiboBonus").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
