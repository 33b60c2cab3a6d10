package com.mivorio.dev623844.app677695;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DashboardAndViewsTest {

	public static class HomeDashboard extends DashboardActivity {
		@Override protected boolean isHomeScreen() { return true; }
		@Override protected boolean showsAd() { return false; }
	}

	public static class ListedDashboard extends DashboardActivity {
		@Override protected boolean isHomeScreen() { return false; }
		@Override protected boolean showsAd() { return true; }
		@Override public String[] getActivityClasses() { return new String[]{"Gallery183204", "DashboardAndViewsTest$ListedDashboard"}; }
	}

	@Test
	public void dashboardMenuSharesTheAppAndHandlesUp() {
		final HomeDashboard home = Robolectric.setupActivity(HomeDashboard.class);
		assertEquals(0, home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		final MenuBuilder menu = new MenuBuilder(home);
		home.onCreateOptionsMenu(menu);
		assertEquals(R.id.share, menu.getItem(menu.size() - 1).getItemId());

		assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
		final Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(home.getPackageName()));

		assertFalse(home.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
		assertTrue(home.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(home.isFinishing());
	}

	@Test
	public void aListedDashboardKnowsItsIndex() {
		final ListedDashboard listed = Robolectric.setupActivity(ListedDashboard.class);
		assertEquals(1, listed.menuIndex);
		assertEquals(1, MenuActionHandler.getCatalogId(listed));
		assertEquals(-1, MenuActionHandler.getCatalogId(Robolectric.setupActivity(HomeDashboard.class)));
	}

	@Test
	@Config(qualifiers = "w1200dp-h600dp-land-mdpi")
	public void columnsComeNearestTheReferenceWidthOverTheStartCount() {
		final Activity activity = Robolectric.setupActivity(HomeDashboard.class);
		final RecyclerView recycler = new RecyclerView(activity);
		final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
		recycler.setLayoutManager(manager);
		activity.setContentView(recycler, new ViewGroup.LayoutParams(1200, 600));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1200, recycler.getWidth());
		assertEquals(4, manager.getSpanCount());
		final ViewGroup content = (ViewGroup) recycler.getParent();
		content.removeView(recycler);
		content.addView(recycler, new ViewGroup.LayoutParams(1200, 600));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, manager.getSpanCount());
	}

	@Test
	public void theViewersImageFitsItsDrawableInsideBothBounds() {
		final Activity activity = Robolectric.setupActivity(HomeDashboard.class);
		final View page = LayoutInflater.from(activity).inflate(R.layout.photo_viewer_page, null);
		final ImageView image = (ImageView) page.findViewById(R.id.image);
		assertTrue(image instanceof AspectRatioImageView);
		final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bitmap.setDensity(activity.getResources().getDisplayMetrics().densityDpi);
		image.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
		image.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		assertEquals(200, image.getMeasuredWidth());
		assertEquals(200, image.getMeasuredHeight());
	}

	@Test
	public void glideAppliesTheModulesDecodeFormat() throws Exception {
		final Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(MivorioApplication.getInstance())));
	}
}
