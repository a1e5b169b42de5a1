/* Stand-in for the maker's hub SDK (sign-in service), written for this project: it keeps its users and sessions on this device. */
package com.daldavel.hub.api.asyncdelegate;

import com.daldavel.hub.api.resource.CurrentUser;

public interface AsyncDelegateSessionKeyLogin {
	void onSuccess(CurrentUser user);

	void onFail(Object returnObj, String code, String message);
}
