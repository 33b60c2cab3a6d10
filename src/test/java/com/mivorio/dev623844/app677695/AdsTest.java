package com.mivorio.dev623844.app677695;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/** A helper whose ad is showing, in the given mode. */
	private static final class ShowingHelper extends InterstitialHelperBase {
		private final int mode;
		ShowingHelper(int mode) { this.mode = mode; }
		@Override protected boolean isLoading() { return false; }
		@Override protected boolean isShowing() { return true; }
		@Override protected boolean isAvailable() { return true; }
		@Override protected void requestAd() { }
		@Override protected int getState() { return mode; }
		@Override protected boolean displayAd(Activity activity) { return true; }
	}

	public static class AdScreen extends MivorioActivity {
	}

	@Test
	public void bannersFollowTheScreensAdSetting() {
		final View index = Robolectric.setupActivity(Gallery183204.class).findViewById(R.id.contentAdLayout);
		final View viewer = Robolectric.setupActivity(Gallery183204_Content.class).findViewById(R.id.contentAdLayout);
		assertEquals(View.GONE, index.getVisibility());
		assertEquals(View.GONE, viewer.getVisibility());

		final AdScreen screen = Robolectric.setupActivity(AdScreen.class);
		final LinearLayout layout = new LinearLayout(screen);
		layout.setVisibility(View.GONE);
		AdManager.showBanner(screen, layout, AdConfig.Placement.CONTENT);
		AdManager.showBanner(screen, layout, AdConfig.Placement.CONTENT);
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals(1, layout.getChildCount());
		AdManager.showBanner(screen, null, AdConfig.Placement.CONTENT);
	}

	@Test
	public void refreshStateRunsTheBannerCallOfTheScreenInFront() {
		final Gallery183204 activity = Robolectric.setupActivity(Gallery183204.class);
		final View layout = activity.findViewById(R.id.contentAdLayout);
		layout.setVisibility(View.VISIBLE);
		AdManager.refreshState();
		assertEquals(View.GONE, layout.getVisibility());
	}

	@Test
	public void theAppsHelperRunsTheLaunchOnce() {
		final AtomicInteger runs = new AtomicInteger();
		final InterstitialHelperBase helper = AdManager.getInterstitial();
		assertFalse(helper.show(runs::incrementAndGet));
		AdManager.preloadAd();
		assertEquals(1, runs.get());
	}

	@Test
	public void eachModeRunsTheCallbackWhenItSaysAndOnce() {
		final AtomicInteger runs = new AtomicInteger();
		for (int mode : new int[]{AdCallbackMode.IMMEDIATE, AdCallbackMode.AFTER_SHOW}) {
			runs.set(0);
			assertTrue(new ShowingHelper(mode).show(runs::incrementAndGet));
			assertEquals(1, runs.get());
		}

		runs.set(0);
		final ShowingHelper onLoad = new ShowingHelper(AdCallbackMode.ON_LOAD);
		onLoad.show(runs::incrementAndGet);
		onLoad.onAdFailed();
		assertEquals(0, runs.get());
		onLoad.onAdLoaded();
		onLoad.onAdLoaded();
		assertEquals(1, runs.get());

		runs.set(0);
		final ShowingHelper onLoadOrFail = new ShowingHelper(AdCallbackMode.ON_LOAD_OR_FAIL);
		onLoadOrFail.show(runs::incrementAndGet);
		assertEquals(0, runs.get());
		onLoadOrFail.onAdFailed();
		onLoadOrFail.onAdLoaded();
		assertEquals(1, runs.get());
	}

	@Test
	public void thePausedBroadcastIsTakenOnceWhileAwaited() {
		AdManager.getInterstitial();
		final Intent paused = new Intent("").putExtra("", AudioPlayback.State.Paused.name());
		InterstitialHelperBase.awaitingAudioItem = true;
		LocalBroadcastManager.getInstance(InterstitialHelperBase.context).sendBroadcast(paused);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(InterstitialHelperBase.awaitingAudioItem);

		final AudioItem stored = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
		InterstitialHelperBase.pendingAudioItem = stored;
		LocalBroadcastManager.getInstance(InterstitialHelperBase.context).sendBroadcast(paused);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(stored, InterstitialHelperBase.pendingAudioItem);
	}
}
