/*
 * Base activity for dashboard screens. On create it hides the up arrow on the home screen; on
 * other screens it finds this activity's position in the getActivityClasses list. It then shows a
 * content banner when the subclass asks for one and preloads an ad. The options menu adds an
 * always-visible share action to the inflated menu, and subclasses decide isHomeScreen and
 * showsAd.
 */
package com.mivorio.dev623844.app677695;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

	/**
	 * Index of this activity's class in getActivityClasses; it stays -1 on the home screen or when
	 * no entry matches.
	 */
	int menuIndex = -1;

	private ImageView backgroundImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isHomeScreen()) {
			final ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(false);
			}

		} else if (menuIndex == -1) {
			// We are not on the home activity so calculate the index of this one
			final String[] tabList = getActivityClasses();

			final String currentClassName = this.getClass().getName();
			final String packagePath = getPackageName() + ".";
			int index = -1;
			for (int ix = 0; ix < tabList.length; ix++) {
				// Entries are class names relative to the package, so an entry "X" matches the
				// class getPackageName() + ".X".
				if (currentClassName.equals(packagePath + tabList[ix])) {
					index = ix;
					break;
				}
			}

			menuIndex = index;
		}

		if (showsAd())
			AdManager.showBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);

		AdManager.preloadAd();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (backgroundImage != null) {
			backgroundImage.setImageDrawable(null);
			//noinspection deprecation
			backgroundImage.setBackgroundDrawable(null);
			backgroundImage = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		if (inflater != null)
			inflater.inflate(R.menu.dashboard_options_menu, menu);

		// The share item is added in code after the menu resource is inflated, so it comes in
		// addition to the resource's items.
		final MenuItem menuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (menuItem != null) {
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			menuItem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		// Share starts the share intent and consumes the event; any other item goes to
		// MenuActionHandler first and falls back to the superclass.
		if (id == R.id.share)
			startActivity(BuildChecker.getShareIntent(this));
		else
			return MenuActionHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);

		return true;
	}

	protected abstract boolean isHomeScreen();

	protected abstract boolean showsAd();
}
