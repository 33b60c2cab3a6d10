package com.mivorio.dev623844.app677695;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * One cache of decoded asset photos for the process, keyed by asset path.
 */
public final class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>(32);

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) instance = new ImageCache();
		return instance;
	}

	/**
	 * Returns the cached drawable, or starts the task, which caches and shows it, and returns null.
	 */
	public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
		final BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable == null) task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable) {
		drawables.put(assetPath, drawable);
	}
}
