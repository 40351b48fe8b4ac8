package com.velvanor.android.ad.adapter;

import android.app.Activity;

/**
 * Stand-in for the maker's ad library, which no registry serves: a caller implements it for its ad
 * network and hands it to ExitAdManager.init.
 */
public interface AdAdapter {
	void showAd(Activity activity, String adId);
	void showExitAd(Activity activity, AdListener listener);
}
