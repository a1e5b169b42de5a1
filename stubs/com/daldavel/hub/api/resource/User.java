/* Stand-in for the maker's hub SDK (sign-in service), written for this project: it keeps its users and sessions on this device. */
package com.daldavel.hub.api.resource;

public class User {
	public String uid, did, nickname;
}
