package com.mivorio.dev623844.app677695;

import android.app.Activity;
import android.content.Intent;

/**
 * What the platform offers for setting a wallpaper through another app.
 */
public final class WallpaperSupport {

	/**
	 * True where some app takes an image through ACTION_ATTACH_DATA.
	 */
	public static boolean prefersChooser() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * True where the platform has a wallpaper picker.
	 */
	public static boolean hasFallback() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void launchFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}
}
