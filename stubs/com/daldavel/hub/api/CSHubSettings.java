/* Stand-in for the maker's hub SDK (sign-in service), written for this project: it keeps its users and sessions on this device. */
package com.daldavel.hub.api;

import android.content.Context;

import java.util.HashMap;

public class CSHubSettings {
	public final String appId, packageName;

	public CSHubSettings(Context context, String appId, String packageName, HashMap<String, Object> options) {
		this.appId = appId;
		this.packageName = packageName;
	}
}
