package com.mivorio.dev623844.app677695;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

	/**
	 * Starts the screen when the interstitial lets it, by the helper's callback mode.
	 */
	public static void start(final Activity activity, final Intent intent) {
		AdManager.getInterstitial().show(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
