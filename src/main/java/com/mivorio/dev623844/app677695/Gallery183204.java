/*
 * Shows bundled image assets as thumbnails in a grid, opens a detail screen when one is tapped,
 * and offers a long-press menu to set an image as wallpaper or share it. onCreate sizes the
 * thumbnails from the screen width, builds a RecyclerView backed by PhotoAdapter, and registers a
 * receiver for wallpaper-change broadcasts. Each context menu item carries the adapter position as
 * its item id and the action as its group id, and onContextItemSelected uses both to run a
 * permission check, setWallpaper or a share intent. Setting a wallpaper either copies the asset to
 * public Pictures storage and hands its MediaStore URI to a chooser, or streams the asset straight
 * to WallpaperManager. The direct route raises wallpaperPending so that the receiver's success
 * toast appears only for changes this screen started.
 */
package com.mivorio.dev623844.app677695;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery183204 extends MivorioActivity implements PhotoClickListener {

	/**
	 * Static so the nested static PhotoViewHolder can read it. It is fixed once, when the class
	 * loads, from BuildChecker.
	 */
	private static boolean wallpaperEnabled = !BuildChecker.isWallpaperRestricted();
	private static boolean shareEnabled = true;
    private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();


	@Override
	protected final boolean isBackEnabled() {
		return false;
	}

	@Override
	protected final boolean isAdEnabled() {
		return adSettings.isEnabled(this, "none");
	}
	
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery183204_activity_title);
	}	

	@Override
	protected final String getSubtitle() {
		return "Photo Index";
	}
	
	@Override
	protected final void setupLayout() {
		setContentView(R.layout.photo_index_main);
	}	
	
	int catalogId = -1;
	
	private int selectedIndex = -1;
	/**
	 * Set to true just before a direct WallpaperManager.setStream call. It is cleared when that
	 * call fails, or by WallpaperReceiver once it has shown the success toast.
	 */
	private boolean wallpaperPending = false;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
        
        // -1 means no catalog id has been set, so MenuActionHandler is asked only when none is
        // present.
        if (catalogId == -1) catalogId = MenuActionHandler.getCatalogId(this);
        
		setupActivity();
		
		
		recyclerView = findViewById(R.id.recycler);


		if (recyclerView != null) {

			// determine number of columns
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			android.view.Display display = wm.getDefaultDisplay();
			// Thumbnails start at a third of the shorter screen side. For example, on a 1080x1920
			// display this gives min(360, 640) = 360, so there are 1080/360 = 3 columns and
			// thumbSize stays 360.
			thumbSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columns = display.getWidth() / thumbSize;
			// Integer division truncates, so a leftover fraction adds one more column, and
			// thumbSize is then recomputed so the columns fill the width. On a 1000-pixel-wide
			// screen, 1000/333 = 3 but 3.003 > 3, so there are 4 columns of 250 pixels.
			if (columns < (double)display.getWidth() / thumbSize) columns++;
			thumbSize = display.getWidth() / columns;

			// Use the setHasFixedSize() method to request a better performance as long as the changes in content do not change the child layout size of the RecyclerView and the LayoutManager position calculations for items are completely independent from the size of the RecyclerView.
			recyclerView.setHasFixedSize(true);

			// Layout manager
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columns);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			adapter = new PhotoAdapter(this,thumbSize,this);

            // Spacing between cells is added only in grid mode.
            if (layoutMode == 1) {
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0f));
			}

			recyclerView.setAdapter(adapter);


		}
		
		
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdManager.showBanner(this, adLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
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
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}	
	
	@Override
	public final void refreshAds() {
		super.refreshAds();
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdManager.showBanner(this, adLayout, AdConfig.Placement.CONTENT);
	}	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu. A position of -1 skips
		// the actions and goes to the base class.
		int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
			case 1:
				// Wallpaper
				if (wallpaperEnabled) {

					// Saved in fields so that onRequestPermissionsResult can carry on with the
					// same image once the user answers the permission prompt.
					requestCode = 2;
					pendingPosition = position;
					// Storage write permission is checked because applyWallpaper may copy the
					// asset into public Pictures storage before it hands the image over.
					if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						// When a rationale should be shown, the permission is requested only from
						// the dialog's OK button. Cancel closes the dialog and no wallpaper is
						// set.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String title = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which){
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery183204.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
											break;
									}
								}
							};

							android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
							builder.setMessage(title).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
						} else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						// Permission has already been granted
						setWallpaper(pendingPosition);
					}

				}
				return true;
			// Group 2 is consumed here but runs no action.
			case 2:
				
				return true;
			case 3:
				if (shareEnabled) {
					Intent i = null;
					if (shareEnabled) {
						i = new Intent(Intent.ACTION_SEND);
						i.setType("image/jpeg");
						String assetPath = getPhotoPath(position);
						if (assetPath != "") {
							// The share target receives a content URI made of the app's file asset
							// provider authority plus the asset path, so the asset itself is
							// shared rather than a copied file.
							i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app677695.provider.FileAssetProvider/"+assetPath));
							i = Intent.createChooser(i, getString(R.string.share_using));
						} else {
							i = null;
						}
					}
					if (i != null) startActivity(i);
				}
				return true;
			}
		}
		// Menu items with any other group id, or without a position, go to the base class.
		return super.onContextItemSelected(item);
	}

	int requestCode;
	private int pendingPosition;


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		// Code 2 matches the request made from the wallpaper menu item. If permission is granted,
		// setWallpaper runs again on the saved position; if it is denied or the array is empty,
		// nothing happens.
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setWallpaper(pendingPosition);

				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Maps an adapter position to its full-size asset path. For example, an entry "a.jpg" in
	 * Gallery183204_photo_files becomes "Gallery183204/gallery_0/a.jpg". An empty entry returns
	 * "", which every caller treats as meaning there is no image. The position must fall inside
	 * that array's bounds.
	 */
	private String getPhotoPath(int position) {
		Resources r = getResources();
		String[] photoFiles = r.getStringArray(R.array.Gallery183204_photo_files);
		if (!"".equals(photoFiles[position])) {
			return "Gallery183204/gallery_0/"+photoFiles[position];
		} else {
			return "";
		}
	}
	
	/**
	 * Chooses how the wallpaper is applied. From GINGERBREAD on, or whenever WallpaperSupport
	 * prefers a chooser, the work goes to applyWallpaper. Otherwise the asset is streamed straight
	 * into WallpaperManager.
	 */
	@SuppressLint("NewApi")
	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
				// let another app set the wallpaper
				applyWallpaper(position);
			} else {
				// try to get the path to the asset file
				
				String assetPath = getPhotoPath(position);
				
				if (assetPath != "") {
					// Get asset file as input stream
					try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
						// This is raised before setStream because the resulting
						// ACTION_WALLPAPER_CHANGED broadcast only shows the success toast while
						// the flag is set. It is cleared if the asset cannot be opened or read.
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(inputStream);
					} catch(IOException e) {
						wallpaperPending = false;
						// If the asset cannot be opened or read, the user sees the failure toast
						// and the pending flag is dropped.
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Copies the asset to a public file, looks up its MediaStore content URI, and offers it to
	 * other apps through an ACTION_ATTACH_DATA chooser. If getMediaUri returns null, nothing is
	 * launched. If no activity handles the chooser, it uses WallpaperSupport's fallback when there
	 * is one, and otherwise streams the asset into WallpaperManager as setWallpaper does.
	 */
	private void applyWallpaper(int position) {
		if (wallpaperEnabled) {	
			String assetPath = getPhotoPath(position);
			if (assetPath != "") {
				Uri wallpaperUri = savePhotoFile(position, true);
				// Use intent to set as wallpaper
				Uri imageUri = getMediaUri(this, new File(wallpaperUri.getPath()));
				if (imageUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageUri,"image/*");
					intent.putExtra("mimeType", "image/*");
					// These grants let the app that is chosen read the MediaStore image it is
					// given.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK starts the chooser in a task of its own.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						if (WallpaperSupport.hasFallback()) {
							WallpaperSupport.launchFallback(this);
						} else {
							try {
								// try to get the path to the asset file

								String assetPath1 = getPhotoPath(position);

								// This repeats setWallpaper's direct route, including raising
								// wallpaperPending so the receiver shows the success toast.
								if (assetPath1 != "") {
									// Get asset file as input stream
									try (InputStream inputStream = getResources().getAssets().open(assetPath1)) {
										wallpaperPending = true;
										WallpaperManager.getInstance(this).setStream(inputStream);
									} catch (IOException ex1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException ex1) {

							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
	 * content URI built from the row id. If there is no row but the file exists, a row is inserted
	 * and its URI returned. If there is no row and no file, it returns null. The cursor is closed
	 * on every path.
	 */
	private static Uri getMediaUri(Context context, File file) {
	    final String path = file.getAbsolutePath();
	    final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { path }, null);
	    Uri photoUri = null;

	    if (cursor != null && cursor.moveToFirst()) {
	        final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	        photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    } else if (file.exists()) {
	        final ContentValues values = new ContentValues();
	        values.put(MediaStore.Images.Media.DATA, path);
	        photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    }
	    if (cursor != null) cursor.close();
	    return photoUri;
	}
	
	private Uri savePhotoFile(int position, boolean isWallpaper) {
		
		String assetPath = getPhotoPath(position);
		File sdCardFile = null;
		Uri imageUri = null;

		if (assetPath != "") {
			// get path to asset
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				// get file details from asset name
				String filename = assetUri.getLastPathSegment();
				// The extension keeps its dot: "bike.jpg" gives ".jpg", and a name without a dot
				// gives "". Wallpaper copies are always named "wallpaper" plus the extension,
				// while other copies keep the asset's file name.
				String extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
				String newFilename = isWallpaper ? "wallpaper" : filename;
				if (isWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
					} else {
						newFilename = "wallpaper"; // default name
						extension = ".jpg";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						newFilename = "image"; // default name
						extension = ".jpg";
					}
				}
				
				File targetDir;
				// From FROYO on, the folder sits under the public Pictures directory. Before that,
				// the same folder is built by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)  targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator+"Sports Bike Wallpaper");
				else targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sports Bike Wallpaper");
				
				// The directory is created when missing so that the FileOutputStream in copyAsset
				// has a parent folder.
				if (!targetDir.exists()) targetDir.mkdirs();
				
				
				String uri = targetDir.getAbsolutePath();
				if (uri != null) {
				    uri = uniqueFileUri(uri, newFilename, extension);
				}
				
				if (uri != null) {
					imageUri = Uri.parse(uri);
					if (imageUri != null) {
						sdCardFile = new File(imageUri.getPath());
					}
				}
				// copy asset to sdcard
				if (sdCardFile != null) {
					// Get asset file as input stream
					try {
						// openFd only works for assets stored uncompressed in the package and
						// otherwise throws. The exception is caught below, which tells the user;
						// the file is not written but the URI is still returned.
						copyAsset(getResources().getAssets().openFd(assetPath), sdCardFile);
						// Asks the media scanner to index the new file so it shows up in
						// MediaStore.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
					} catch(IOException io) {
						io.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		return imageUri;
	}	
	
	private static String uniqueFileUri(String path, String filePrefix, String filePostfix) {
		
		String fileName = filePrefix + filePostfix;
		
		File sdCardFile = new File(path, fileName);
		int index = 0;
		while (sdCardFile.exists()) {
			index++;
			fileName = filePrefix+index+filePostfix;
			sdCardFile = new File(path, fileName);
		}
		
		return "file://"+path+File.separator+fileName;
	}
	
	/**
	 * Streams the asset into the target file in 8 KB chunks through buffered streams. Any
	 * IOException is printed and thrown again to the caller, and a failure while closing the
	 * streams is thrown as well.
	 */
	private static void copyAsset(AssetFileDescriptor assetFd, File sdCardFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			byte[] buffer = new byte[8192];
			int bytesRead = 0;
			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(sdCardFile));
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}	

	@Override
	public final void onItemClick(int position) {
		try {
			Class launchClass = Class.forName("com.mivorio.dev623844.app677695.Gallery183204_Content");
			Intent intent = new Intent(this, launchClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException cnfe) {
			// ignore
		}
	}


	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Computed in onCreate and passed to PhotoAdapter, so every cell is a square of this many
	 * pixels.
	 */
	private int thumbSize = 0;
	PhotoAdapter adapter;
	private int columns = 0;
	/**
	 * 1 selects a GridLayoutManager with spacing between cells; 0 or any other value selects a
	 * vertical list.
	 */
	private int layoutMode = 1;



	/**
	 * Static so it holds no reference to the activity. Clicks reach the activity only through the
	 * PhotoClickListener passed in.
	 */
	public final static class PhotoAdapter extends RecyclerView.Adapter{


		/**
		 * Forwards taps to the listener as adapter positions, and builds the long-press menu only
		 * when wallpaper or share is enabled.
		 */
		public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			private PhotoClickListener listener;

			public PhotoViewHolder(View itemView, int thumbSize, PhotoClickListener listener) {
				super(itemView);
				this.listener = listener;

				itemView.setOnClickListener(this);

				if (wallpaperEnabled || shareEnabled) itemView.setOnCreateContextMenuListener(this);

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition can be -1 while the adapter is updating, and that value
					// is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				// Group ids 1 and 3 and the position used as item id are what
				// onContextItemSelected reads back.
				if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}

		private ImageCache imageLoader = null;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		/**
		 * Thumbnails come from this array, while getPhotoPath reads Gallery183204_photo_files for
		 * the same position. The two arrays are indexed in step.
		 */
		int fileArrayId = R.array.Gallery183204_photo_index_files;
		private int thumbSize;
		private PhotoClickListener clickListener;


		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

			// The view is tagged with its asset path before loading. When the cache already holds
			// the drawable, it is set right away and the tag is cleared; otherwise the image is
			// left to the ImageLoadTask handed to the cache.
			if (viewHolder != null && viewHolder.thumbnail != null) {

				String photoFile = "Gallery183204/gallery_0/"+photoFiles[position];

				ImageLoadTask imageLoadTask = new ImageLoadTask(viewHolder.thumbnail,photoFile);
				viewHolder.thumbnail.setTag(photoFile);
				BitmapDrawable bd = imageLoader.loadDrawable(photoFile, imageLoadTask);
				if (bd != null) {
					viewHolder.thumbnail.setImageDrawable(bd);
					viewHolder.thumbnail.setTag(null);
				}

			}
		}


		public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener) {

			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(fileArrayId);

			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			// The item count comes from the thumbnail array alone.
			return photoFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
			View  view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbSize, clickListener);
		}
	}	


	/**
	 * An inner class, so it can read and clear the activity's wallpaperPending flag. Wallpaper
	 * changes made while the flag is down, such as those made through the chooser route, show no
	 * toast.
	 */
	private class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
		
	}
}
