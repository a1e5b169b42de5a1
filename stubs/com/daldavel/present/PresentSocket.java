/* Stand-in for the maker's present (gift) server link, used by the Samsung build: it counts the requests. */
package com.daldavel.present;

public class PresentSocket {
	public boolean connectShown = true;
	public int presentRequests;

	public void connectHide() {
		connectShown = false;
	}

	public void SendPresentRecvSamsung() {
		presentRequests++;
	}
}
