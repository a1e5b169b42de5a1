/* Stand-in for the maker's hub SDK (sign-in service), written for this project: it keeps its users and sessions on this device. */
package com.daldavel.hub.api.resource;

/** The signed-in user, with the session key that logs in again without the dashboard. */
public class CurrentUser extends User {
	public String sessionkey;
}
