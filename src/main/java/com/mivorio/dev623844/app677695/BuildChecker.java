package com.mivorio.dev623844.app677695;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

public final class BuildChecker {

	/**
	 * True where the platform has no wallpaper or does not let this app set it.
	 */
	public static boolean isWallpaperRestricted() {
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}

	/**
	 * A text that shares the app: its name and its store link.
	 */
	public static Intent getShareIntent(Context context) {
		final String name = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, name);
		intent.putExtra(Intent.EXTRA_TEXT, name + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
		return intent;
	}
}
