package com.mivorio.dev623844.app677695;

import android.app.Activity;
import android.view.MenuItem;

public final class MenuActionHandler {

	/**
	 * The screen's index in its activity list, whose entries are class names relative to the
	 * package; -1 when it is not listed.
	 */
	public static int getCatalogId(MivorioActivity activity) {
		final String[] classes = activity.getActivityClasses();
		for (int ix = 0; ix < classes.length; ix++) {
			if (activity.getClass().getName().equals(activity.getPackageName() + "." + classes[ix])) return ix;
		}
		return -1;
	}

	/**
	 * Handles Up by closing the screen; answers false for any other item.
	 */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		if (item.getItemId() != android.R.id.home) return false;
		activity.finish();
		return true;
	}
}
