package com.mivorio.dev623844.app677695;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DeviceUtils {

	/**
	 * Columns follow the width in landscape, where the screen is wider than its reference width.
	 */
	public static boolean usesDynamicColumns(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The screen's shorter side in pixels: its width in portrait.
	 */
	public static int getReferenceWidth(Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
