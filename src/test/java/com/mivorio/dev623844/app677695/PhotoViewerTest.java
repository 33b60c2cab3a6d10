package com.mivorio.dev623844.app677695;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

	private static ActivityController<Gallery183204_Content> open(Integer index) {
		final Intent intent = new Intent();
		if (index != null) intent.putExtra("index_position", index);
		return Robolectric.buildActivity(Gallery183204_Content.class, intent).setup();
	}

	private static View page(Gallery183204_Content activity, int position) {
		final WeakReference<android.support.v4.app.Fragment> reference = activity.pagerAdapter.fragments.get(position);
		return reference == null || reference.get() == null ? null : reference.get().getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static boolean captionShown(View page) {
		return page.findViewById(R.id.caption).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensOnTheIndexedPageWithItsTitleCaptionAndImage() throws Exception {
		final Gallery183204_Content activity = open(1).get();
		assertEquals(1, activity.viewPager.getCurrentItem());
		final View page = page(activity, 1);
		assertEquals("Orange", text(page, R.id.title));
		assertEquals("A plain orange frame.", text(page, R.id.caption));
		final ImageView image = (ImageView) page.findViewById(R.id.image);
		Idle.until(() -> image.getDrawable() != null);
		assertEquals(6, activity.pagerAdapter.getCount());
		assertTrue((activity.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
	}

	@Test
	public void opensOnTheFirstPageWithoutAnIndex() {
		assertEquals(0, open(null).get().viewPager.getCurrentItem());
	}

	@Test
	public void captionToggleReachesLivePagesAndSurvivesRecreation() {
		ActivityController<Gallery183204_Content> controller = open(1);
		Gallery183204_Content activity = controller.get();
		activity.viewPager.setCurrentItem(2, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		for (int position = 1; position <= 3; position++) assertFalse(captionShown(page(activity, position)));

		controller.recreate();
		activity = controller.get();
		assertEquals(2, activity.viewPager.getCurrentItem());
		for (int position = 1; position <= 3; position++) assertFalse(captionShown(page(activity, position)));
		// A page built later starts with the choice too.
		activity.viewPager.setCurrentItem(4, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(captionShown(page(activity, 5)));

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertTrue(captionShown(page(activity, 4)));
		assertTrue(captionShown(page(activity, 5)));
	}

	@Test
	public void detailStyleKeepsContentBelowTheActionBar() {
		final Gallery183204_Content activity = open(0).get();
		final android.util.TypedValue value = new android.util.TypedValue();
		assertTrue(activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, false));
		assertEquals(android.R.color.black, value.data);
		final int[] location = new int[2];
		activity.findViewById(R.id.pager).getLocationInWindow(location);
		assertTrue(location[1] >= activity.getSupportActionBar().getHeight());
		assertTrue(activity.getSupportActionBar().getHeight() > 0);
	}
}
