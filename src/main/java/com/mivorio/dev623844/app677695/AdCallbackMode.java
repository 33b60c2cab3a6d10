package com.mivorio.dev623844.app677695;

/**
 * When InterstitialHelperBase runs the callback handed to show().
 */
public final class AdCallbackMode {
	/** At once, whatever the ad does. */
	public static final int IMMEDIATE = 0;
	/** At once, also while an ad is showing. */
	public static final int AFTER_SHOW = 1;
	/** When an ad has loaded. */
	public static final int ON_LOAD = 2;
	/** When an ad has loaded or failed to load. */
	public static final int ON_LOAD_OR_FAIL = 3;
}
