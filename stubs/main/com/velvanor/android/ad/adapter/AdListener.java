package com.velvanor.android.ad.adapter;

/**
 * Stand-in for the maker's ad library: what an exit ad tells its caller.
 */
public interface AdListener {
	void onAdNotFound();
	void onAderror();
	void onInterstitialDismiss();
	void onResume();
}
