/*
 * Exercises, under Robolectric, how the gallery grid (Gallery183204) and the single-photo viewer
 * (Gallery183204_Content) share photos and set them as wallpaper. Sharing is checked by unwrapping
 * the ACTION_SEND intent inside each chooser and reading the shared content URI back through the
 * ContentResolver, comparing its bytes with the bundled asset. Wallpaper tests put
 * LegacyMediaStore in place of the media provider, switch WRITE_EXTERNAL_STORAGE between denied
 * and granted on the shadow application, and check the files written under Pictures/Sports Bike
 * Wallpaper. Later tests swap in resources whose photo list holds odd entries, to show that
 * neither screen acts on them.
 */
package com.mivorio.dev623844.app677695;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.app.WallpaperManager;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {

	/**
	 * One Application instance is shared by every helper and test. The shadow permission,
	 * package-manager and provider setup is applied to it.
	 */
	private final Application application = RuntimeEnvironment.getApplication();

	private byte[] asset(String name) throws IOException {
		// Every photo is bundled under Gallery183204/gallery_0/. The expected content URIs below
		// use the same relative path.
		return read(application.getAssets().open("Gallery183204/gallery_0/" + name));
	}

	private static byte[] read(InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1, so an asset of any size comes back
		// whole.
		for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
		in.close();
		return out.toByteArray();
	}

	/**
	 * The position becomes the item id and the group picks the action. In these tests group 3
	 * shares and group 1 sets the wallpaper.
	 */
	private static RoboMenuItem contextItem(int group, int position) {
		final RoboMenuItem item = new RoboMenuItem(position);
		item.setGroupId(group);
		return item;
	}

	/** The stream that a share chooser carries. */
	private static Uri sharedUri(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real ACTION_SEND intent as its EXTRA_INTENT, and the stream URI
		// sits on that inner intent.
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void gridSharesAssetsThroughTheAssetProvider() throws Exception {
		final Gallery183204 activity = Robolectric.setupActivity(Gallery183204.class);
		final ContentResolver resolver = application.getContentResolver();
		// Positions 0 and 2 map to photo_1.jpg and photo_3.jpg because the file name uses position
		// + 1.
		for (int position : new int[]{0, 2}) {
			final String name = "photo_" + (position + 1) + ".jpg";
			assertTrue(activity.onContextItemSelected(contextItem(3, position)));
			final Uri uri = sharedUri(shadowOf(activity).getNextStartedActivity());
			// The URI path repeats the asset path under the FileAssetProvider authority, so the
			// asset is served without copying it first.
			assertEquals("content://com.mivorio.dev623844.app677695.provider.FileAssetProvider/Gallery183204/gallery_0/" + name, uri.toString());
			try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
				assertTrue(cursor.moveToFirst());
				assertEquals(name, cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
				assertEquals(asset(name).length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			}
			assertArrayEquals(asset(name), read(resolver.openInputStream(uri)));
		}
		final Uri missing = Uri.parse("content://com.mivorio.dev623844.app677695.provider.FileAssetProvider/Gallery183204/gallery_0/none.jpg");
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			// A path with no matching asset must fail with exactly this message, with the full URI
			// appended.
			assertEquals("Unable to open file: " + missing, e.getMessage());
		}
	}

	@Test
	public void viewerSharesACopyThroughTheFileProvider() throws Exception {
		// index_position 2 opens the third photo, which is why the bytes are compared with
		// photo_3.jpg.
		final Intent intent = new Intent().putExtra("index_position", 2);
		final Gallery183204_Content activity = Robolectric.buildActivity(Gallery183204_Content.class, intent).setup().get();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.share));
		final Intent chooser = shadowOf(activity).getNextStartedActivity();
		final Uri uri = sharedUri(chooser);
		// This authority differs from the FileAssetProvider one, so the viewer shares a copy
		// through another provider and not the asset itself.
		assertEquals("com.mivorio.dev623844.app677695.provider", uri.getAuthority());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The read grant lets the receiving app open the URI without holding a permission of its
		// own.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertArrayEquals(asset("photo_3.jpg"), read(application.getContentResolver().openInputStream(uri)));
	}

	/**
	 * MediaStore as an app with legacy storage (the manifest's target) sees it: it takes a file's
	 * path in _data. Robolectric's FakeMediaProvider refuses _data, as for newer targets.
	 */
	public static class LegacyMediaStore extends ContentProvider {
		/**
		 * Counts inserts so that each one returns a fresh id: the first insert yields id 1, the
		 * second id 2.
		 */
		private int rows;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		/**
		 * The returned row URI is all the app gets back. Nothing is stored, and query returns
		 * null.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, ++rows); }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void viewerSavesWallpaperCopiesOnlyWithPermission() throws Exception {
		final Intent intent = new Intent().putExtra("index_position", 1);
		final Gallery183204_Content activity = Robolectric.buildActivity(Gallery183204_Content.class, intent).setup().get();
		// Both wallpaper tests look for the saved copies in this folder under the public Pictures
		// directory.
		final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sports Bike Wallpaper");
		final String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Registers LegacyMediaStore under MediaStore.AUTHORITY, so the app's insert with a _data
		// path is accepted for the rest of this test.
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);

		shadowOf(application).denyPermissions(permission);
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		// With the permission denied, the viewer asks for it using request code 2 instead of
		// saving.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Removes the prompt from the started-activity queue so that the assertNull below sees
		// only what the denied result caused.
		shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
		activity.onRequestPermissionsResult(2, permission, new int[]{PackageManager.PERMISSION_DENIED});
		assertFalse(new File(folder, "wallpaper.jpg").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(application).grantPermissions(permission);
		// index_position 1 is photo_2.jpg. A second save goes to wallpaper1.jpg, which shows the
		// first copy is kept and not overwritten.
		for (String name : new String[]{"wallpaper.jpg", "wallpaper1.jpg"}) {
			activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
			assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(new File(folder, name).toPath()));
			final Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser wraps ACTION_ATTACH_DATA, which lets the user pick the app that sets the
			// wallpaper.
			assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		}
	}

	@Test
	public void gridAsksAgainFromTheRationaleDialogThenSavesTheWallpaper() throws Exception {
		final Gallery183204 activity = Robolectric.setupActivity(Gallery183204.class);
		final String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		shadowOf(application).denyPermissions(permission);
		// With a rationale due, choosing the action shows a dialog first. The permission is only
		// requested after the positive button is pressed.
		shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], true);

		// Group 1 at position 3 targets photo_4.jpg, the file compared once the grant arrives.
		assertTrue(activity.onContextItemSelected(contextItem(1, 3)));
		assertNull(shadowOf(activity).getLastRequestedPermission());
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work queued on the main looper by the button click, so the permission request
		// is made before it is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

		shadowOf(application).grantPermissions(permission);
		// Grants on the shadow as well, so any permission check made while handling the result
		// agrees with the GRANTED code passed in.
		activity.onRequestPermissionsResult(2, permission, new int[]{PackageManager.PERMISSION_GRANTED});
		final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sports Bike Wallpaper");
		assertArrayEquals(asset("photo_4.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
	}

	@Test
	public void withoutAChooserTheWallpaperIsWrittenDirectlyAndReportedOnce() throws Exception {
		final Gallery183204_Content activity = Robolectric.setupActivity(Gallery183204_Content.class);
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checking on, an intent that no activity resolves cannot be started. That
		// sends the viewer down the path that writes the bitmap straight through WallpaperManager.
		shadowOf(application).checkActivities(true);

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Two change broadcasts arrive, yet only one toast may appear, so the success report is
		// shown once per set.
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	/** An entry left empty, a name without a dot and a photo that the assets lack. */
	private static Resources withOddEntries(Resources base) {
		return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override public String[] getStringArray(int id) {
				// Only the photo-file array is replaced, with an empty entry, a name with no dot
				// and a missing file at positions 0 to 2. All other arrays come from the base
				// resources.
				return id == R.array.Gallery183204_photo_files ? new String[]{new String(""), "photo", "none.jpg"} : super.getStringArray(id);
			}
		};
	}

	public static class OddGrid extends Gallery183204 {
		private Resources resources;
		@Override public Resources getResources() {
			// Built on the first call and cached, so every later lookup in the activity sees the
			// same replaced Resources.
			return resources != null ? resources : (resources = withOddEntries(super.getResources()));
		}
	}

	public static class OddViewer extends Gallery183204_Content {
		private Resources resources;
		@Override public Resources getResources() {
			return resources != null ? resources : (resources = withOddEntries(super.getResources()));
		}
	}

	@Test
	public void entriesWithoutAPhotoShareAndSetNothing() {
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		final Gallery183204 grid = Robolectric.setupActivity(OddGrid.class);
		// Each position feeds one odd entry to both the grid's context menu and a fresh viewer.
		for (int position = 0; position < 3; position++) {
			assertTrue(grid.onContextItemSelected(contextItem(1, position)));
			assertNull(shadowOf(grid).getNextStartedActivity());
			assertTrue(grid.onContextItemSelected(contextItem(3, position)));
			// The grid still starts a share chooser for "photo" and "none.jpg". Only the empty
			// entry at position 0 starts nothing.
			assertEquals(position > 0, shadowOf(grid).getNextStartedActivity() != null);
			final Intent intent = new Intent().putExtra("index_position", position);
			final Gallery183204_Content viewer = Robolectric.buildActivity(OddViewer.class, intent).setup().get();
			viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share));
			viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
			// The viewer starts nothing for any of the three entries, whether sharing or setting
			// the wallpaper.
			assertNull(shadowOf(viewer).getNextStartedActivity());
		}
	}
}
