package com.mivorio.dev623844.app677695;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import adservice.AdService;

/**
 * Puts banners into the screens' ad layouts and keeps the one interstitial helper.
 */
public final class AdManager {

	/** The screen in front, set while it is resumed. */
	static MivorioActivity foreground;

	private static InterstitialHelperBase interstitial;

	/**
	 * Creates the helper on first use, with the audio receiver registered through its
	 * LocalBroadcastManager.
	 */
	static synchronized InterstitialHelperBase getInterstitial() {
		if (interstitial == null) {
			final Context context = MivorioApplication.getInstance();
			InterstitialHelperBase.context = context;
			InterstitialHelperBase.audioBroadcastManager = LocalBroadcastManager.getInstance(context);
			InterstitialHelperBase.audioServiceReceiver = new InterstitialHelperBase.AudioServiceReceiver();
			InterstitialHelperBase.audioBroadcastManager.registerReceiver(InterstitialHelperBase.audioServiceReceiver, new IntentFilter(""));
			interstitial = new AdService.InterstitialHelper(AdCallbackMode.ON_LOAD_OR_FAIL);
		}
		return interstitial;
	}

	/**
	 * Shows the screen's banner in the layout, or hides the layout where the screen's ad setting
	 * allows none. A null layout is ignored.
	 */
	public static void showBanner(MivorioActivity activity, LinearLayout layout, AdConfig.Placement placement) {
		if (layout == null) return;
		layout.removeAllViews();
		if (activity.isAdEnabled()) {
			layout.addView(AdService.createBanner(activity, placement.name()));
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	public static void preloadAd() {
		getInterstitial().requestAd();
	}

	/**
	 * Asks the screen in front to run its banner call again.
	 */
	public static void refreshState() {
		if (foreground != null) foreground.refreshAds();
	}
}
