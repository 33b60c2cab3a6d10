package com.mivorio.dev623844.app677695;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen calls setupActivity() from onCreate; the overrides below say
 * what it shows there.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Applies the detail style of a detail screen, sets the layout, the title, the subtitle and
	 * the Up button.
	 */
	protected final void setupActivity() {
		if (isDetailActivity()) getTheme().applyStyle(getDetailStyle(), true);
		setupLayout();
		setTitle(getActivityTitle());
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setSubtitle(getSubtitle());
			actionBar.setDisplayHomeAsUpEnabled(isBackEnabled());
		}
	}

	/**
	 * Runs the screen's banner call again; AdManager.refreshState asks it of the screen in front.
	 */
	public void refreshAds() {
	}

	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected String getActivityTitle() {
		return String.valueOf(getTitle());
	}

	protected String getSubtitle() {
		return null;
	}

	protected void setupLayout() {
	}

	protected boolean isBackEnabled() {
		return true;
	}

	protected boolean isAdEnabled() {
		return true;
	}

	protected int getDetailStyle() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	protected String getActivityType() {
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.foreground = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (AdManager.foreground == this) AdManager.foreground = null;
	}

	/**
	 * A screen's ad setting: "none" shows no ads.
	 */
	public static class AdSettings {
		public boolean isEnabled(Context context, String setting) {
			return !"none".equals(setting);
		}
	}
}
