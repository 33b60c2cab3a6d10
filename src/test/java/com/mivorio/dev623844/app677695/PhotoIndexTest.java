package com.mivorio.dev623844.app677695;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

	private static ImageView thumbnail(RecyclerView grid, int position) {
		return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}

	@Test
	public void showsEveryPhotoAsATileUnderItsTitle() throws Exception {
		final Gallery183204 activity = Robolectric.setupActivity(Gallery183204.class);
		final ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("Photo Gallery", actionBar.getTitle());
		assertEquals("Photo Index", actionBar.getSubtitle());
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		assertEquals(0, activity.catalogId);

		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		assertEquals(6, grid.getAdapter().getItemCount());
		Idle.until(() -> {
			for (int position = 0; position < 6; position++)
				if (thumbnail(grid, position).getDrawable() == null) return false;
			return true;
		});
		// Bound again, a tile takes its photo from the cache at once.
		grid.getAdapter().notifyItemChanged(2);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(thumbnail(grid, 2).getDrawable());
		assertNull(thumbnail(grid, 2).getTag());
	}

	@Test
	public void aTapOpensTheViewerOnThatPhotoOnce() {
		final Gallery183204 activity = Robolectric.setupActivity(Gallery183204.class);
		final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
		for (int position : new int[]{2, 0}) {
			grid.findViewHolderForAdapterPosition(position).itemView.performClick();
			final Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Gallery183204_Content.class.getName(), started.getComponent().getClassName());
			assertEquals(position, started.getIntExtra("index_position", -1));
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
	}

	@Test
	public void aPhotoThatNoAssetHasLeavesTheTileEmpty() throws Exception {
		final Gallery183204 activity = Robolectric.setupActivity(Gallery183204.class);
		final ImageView view = new ImageView(activity);
		view.setTag("Gallery183204/gallery_0/none.jpg");
		final ImageLoadTask task = new ImageLoadTask(view, "Gallery183204/gallery_0/none.jpg");
		assertNull(ImageCache.getInstance(activity).loadDrawable("Gallery183204/gallery_0/none.jpg", task));
		Idle.until(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
		assertNull(view.getDrawable());
	}
}
