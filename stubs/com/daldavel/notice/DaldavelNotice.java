/* Stand-in for the maker's news-banner service, written for this project: it keeps whether the banner shows. */
package com.daldavel.notice;

public class DaldavelNotice {
	public boolean visible;

	public void newsBannerShow() {
		visible = true;
	}

	public void newsBannerHide() {
		visible = false;
	}
}
