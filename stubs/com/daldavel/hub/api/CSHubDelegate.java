/* Stand-in for the maker's hub SDK (sign-in service), written for this project: it keeps its users and sessions on this device. */
package com.daldavel.hub.api;

import com.daldavel.hub.api.resource.CurrentUser;
import com.daldavel.hub.api.resource.User;

public interface CSHubDelegate {
	void userLoggedIn(CurrentUser user);

	void userLoggedOut(User oldUser);

	void onDashboardAppear();

	void onDashboardDisappear();
}
