/* Stand-in for the maker's hub SDK (sign-in service), written for this project: it keeps its users and sessions on this device. */
package com.daldavel.hub.api.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** Key/values kept in the app's SharedPreferences. */
public class LocalStorage {
	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("hub_local_storage", Context.MODE_PRIVATE);
	}

	public static void setHashValueWithKey(Context context, HashMap<String, String> kvp) {
		SharedPreferences.Editor edit = prefs(context).edit();
		for (Map.Entry<String, String> e : kvp.entrySet())
			edit.putString(e.getKey(), e.getValue());
		edit.commit();
	}

	/** The stored values of the keys; a key never stored maps to null. */
	public static HashMap<String, String> getHashDataValueWithKey(Context context, String... keys) {
		HashMap<String, String> kvp = new HashMap<String, String>();
		for (String k : keys)
			kvp.put(k, prefs(context).getString(k, null));
		return kvp;
	}

	public static void removeDataValueWithKey(Context context, String... keys) {
		SharedPreferences.Editor edit = prefs(context).edit();
		for (String k : keys)
			edit.remove(k);
		edit.commit();
	}
}
