/*
 * Shows a swipeable pager of photos bundled as app assets, building each page from three parallel
 * string arrays of file names, titles and captions, and offers caption toggling, sharing and
 * setting the current photo as wallpaper. Caption visibility lives in captionState. That value is
 * saved across recreation and pushed to live fragments as pages scroll or the toggle fires. The
 * adapter keeps weak references to its live fragments so the toggle can reach pages that are off
 * screen. Sharing copies the asset into internal storage and hands out a file provider URI.
 * Setting a wallpaper first secures storage write permission, then either copies the asset to the
 * public pictures folder for a set-as chooser or streams it straight into WallpaperManager, with a
 * receiver confirming only direct sets.
 */
package com.mivorio.dev623844.app677695;

import android.Manifest;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery183204_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
  /**
   * Static, so every instance of this activity shares one settings object; isAdEnabled queries it
   * with the key "none".
   */
  private static MivorioActivity.AdSettings adSettings = new MivorioActivity.AdSettings();
  int selectedPosition = -1;
  PhotoViewPager viewPager;
  Gallery183204_Content.PhotoPagerAdapter pagerAdapter;
  /**
   * Set to 2 before a wallpaper permission request, so the rationale listener re-requests with the
   * code that onRequestPermissionsResult handles in its case 2.
   */
  private int permissionRequestCode;
  /**
   * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
   */
  private boolean useIndexExtra = true;
  /**
   * False when BuildChecker.isWallpaperRestricted() returns true, which removes the wallpaper menu
   * entries and stops both wallpaper paths.
   */
  private boolean wallpaperEnabled = !BuildChecker.isWallpaperRestricted();
  private boolean shareEnabled = true;
  private boolean captionsEnabled = true;
  private final BroadcastReceiver wallpaperReceiver = new Gallery183204_Content.WallpaperSetReceiver();
  /**
   * Set just before a direct WallpaperManager stream. The receiver shows its success toast only
   * while this is true, so wallpaper changes made elsewhere stay silent.
   */
  private boolean wallpaperPending = false;
  /**
   * Caption visibility applied to every page. It starts from captionsEnabled and is restored from
   * the "CaptionState" key, which defaults to true.
   */
  private boolean captionState = this.captionsEnabled;
  /**
   * Obtained in onCreate and passed into each fragment that the adapter builds.
   */
  private ImageCache imageCache = null;

  @Override
  protected final boolean isAdEnabled() {
    return adSettings.isEnabled(this, "none");
  }

  @Override
  protected final int getDetailStyle() {
    // Maps the two unpinned detail styles to their pinned counterparts; any other style passes
    // through unchanged.
    int style = super.getDetailStyle();
    if(style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
      style = R.style.DetailOverrides_PinnedWithBackgroundImage;
    } else if(style == R.style.DetailOverrides_UnpinnedNoImage) {
      style = R.style.DetailOverrides_PinnedNoImage;
    }

    return style;
  }

  @Override
  public final String[] getActivityClasses() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityTitle() {
    return this.getString(R.string.Gallery183204_activity_title);
  }

  @Override
  protected final boolean isDetailActivity() {
    return true;
  }

  @Override
  protected final String getActivityType() {
    return "Photo";
  }

  @Override
  protected final void setupLayout() {
    this.setContentView(R.layout.photo_main);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setupActivity();
    // A recreated activity keeps its caption setting, while a fresh one starts from
    // captionsEnabled.
    if(savedInstanceState != null) {
      this.captionState = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      this.captionState = this.captionsEnabled;
    }

    this.imageCache = ImageCache.getInstance(this);
    // Registered for the whole life of the activity; onDestroy unregisters it.
    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    this.registerReceiver(this.wallpaperReceiver, filter);
    this.pagerAdapter = new Gallery183204_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
    this.viewPager = this.findViewById(R.id.pager);
    // Pages are separated by 16dp, e.g. 32 px on a screen with density 2.0.
    this.viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
    this.viewPager.setAdapter(this.pagerAdapter);
    this.viewPager.setOnPageChangeListener(this);
    // An index of -1, or no extras at all, leaves the pager on its first page; passing false jumps
    // without a scroll animation.
    if(this.useIndexExtra) {
      Bundle extras = this.getIntent().getExtras();
      int index;
      if(extras != null) {
        index = extras.getInt("index_position", -1);
      } else {
        index = -1;
      }

      if(index != -1) {
        this.viewPager.setCurrentItem(index, false);
      }
    }

    AdManager.showBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public final void refreshAds() {
    super.refreshAds();
    AdManager.showBanner(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  /**
   * Copies the asset at position into a file named after the current time in milliseconds plus the
   * asset's extension, so "cat.png" becomes "<millis>.png". Returns null when sharing is off, when
   * the position has no asset, or when the copy or URI lookup throws.
   */
  private Intent createShareIntent(int position) {
    if(this.shareEnabled) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/*");
      String assetPath = this.getPhotoAssetPath(position);
      if(assetPath != "") {
        // The extension keeps its dot, so "photo.jpg" gives ".jpg"; a name with no dot gives no
        // extension.
        String extension = assetPath.contains(".") ? assetPath.substring(assetPath.lastIndexOf(".")) : "";
        String fileName = System.currentTimeMillis() + extension;
        File file = new File(this.getFilesDir(), fileName);

        // Try-with-resources closes both streams before the intent is returned.
        try (InputStream in = this.getAssets().open(assetPath);
             FileOutputStream out = new FileOutputStream(file)) {
          byte[] buffer = new byte[1024];

          while(true) {
            int read = in.read(buffer, 0, 1024);
            if(read <= 0) {
              break;
            }

            out.write(buffer, 0, read);
          }

          // The provider authority is the package name followed by ".provider".
          Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
          // Lets the receiving app read the provider URI.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.putExtra(Intent.EXTRA_STREAM, uri);
          return intent;
        } catch (Exception e) {
          return null;
        }
      }
    }

    return null;
  }

  private Intent createShareChooser(int position) {
    if(this.shareEnabled) {
      Intent intent = this.createShareIntent(position);
      if(intent != null) {
        return Intent.createChooser(intent, this.getString(R.string.share_using));
      }
    }

    return null;
  }

  /**
   * Out-of-range positions and empty entries give an empty string. For example, position 5 with
   * three files gives "", while a valid entry is prefixed with the gallery asset folder.
   */
  private String getPhotoAssetPath(int position) {
    String[] files = this.getResources().getStringArray(R.array.Gallery183204_photo_files);
    return position >= 0 && position < files.length && !"".equals(files[position])? "Gallery183204/gallery_0/" + files[position]:"";
  }

  /**
   * For a page the pager already holds, FragmentStatePagerAdapter.instantiateItem returns the
   * existing fragment, so this reaches the live page. Positions outside 0 to count-1 are ignored,
   * which covers position + 1 past the last page.
   */
  private void updateCaption(int position, boolean visible, boolean animate) {
    if(position >= 0 && position < this.pagerAdapter.getCount()) {
      PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
      if(fragment != null) {
        fragment.setCaptionVisible(visible, animate);
      }
    }

  }

  @Override
  public final void onPageScrolled(int position, float offset, int offsetPixels) {
    // While a page is being dragged, both the page on the left and the one entering from the right
    // take the current caption state without animation.
    this.updateCaption(position, this.captionState, false);
    this.updateCaption(position + 1, this.captionState, false);
  }

  @Override
  public final void onPageSelected(int position) {
    this.viewPager.pageState = null;
    this.updateCaption(position, this.captionState, false);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
    if(menu != null) {
      if(!this.captionsEnabled) {
        menu.removeItem(R.id.captions);
      }

      if(!this.wallpaperEnabled) {
        menu.removeItem(R.id.set_as_wallpaper);
      }
    }

    if(this.shareEnabled) {
      MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if(item != null) {
        // Share always sits in the action bar.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.ic_share_black_24dp);
      }
    }

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // Every item except the caption toggle is dispatched here; the toggle falls through to the
    // code below the switch.
    if(itemId != R.id.captions) {
      switch(itemId) {
      case R.id.set_as_wallpaper:
        this.setAsWallpaper();
        return true;
      case R.id.share:
        Intent chooser = this.createShareChooser(this.viewPager.getCurrentItem());
        if(chooser != null) {
          this.startActivity(chooser);
        }
        return true;
      default:
        return super.onOptionsItemSelected(item);
      }
    }

    // Flips the shared state and animates only the visible page. The other live fragments are
    // updated without animation, and pages built later read captionState in getItem.
    this.captionState = !this.captionState;
    int currentItem = this.viewPager.getCurrentItem();
    this.updateCaption(currentItem, this.captionState, true);

    for(int position = 0; position < this.pagerAdapter.getCount(); ++position) {
      Fragment fragment = null;
      // A position with no entry, or whose reference was cleared in destroyItem or collected,
      // yields null and is skipped.
      WeakReference<Fragment> reference = this.pagerAdapter.fragments.get(position);
      if(reference != null) {
        fragment = reference.get();
      }

      PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
      if(position != currentItem && photoFragment != null) {
        photoFragment.setCaptionVisible(this.captionState, false);
      }
    }

    return true;
  }

  private void setAsWallpaper() {
    // Code 2 ties both the direct request and the rationale dialog's re-request to case 2 of
    // onRequestPermissionsResult.
    this.permissionRequestCode = 2;
    // With the permission already held, the wallpaper is set at once.
    if(android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // When the system says a rationale is due, the dialog explains first, and only its OK button
      // requests again.
      if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        this.showPermissionDialog(this.getString(R.string.file_save_permission_request), new Gallery183204_Content.PermissionRationaleListener());
        return;
      }

      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
      return;
    }

    this.setWallpaperDirect(this.viewPager.getCurrentItem());
  }

  /**
   * Both buttons share one listener, which tells them apart by the which argument.
   */
  private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
    (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch(requestCode) {
    case 2:
      // A denied or cancelled request (empty grantResults) does nothing.
      if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        this.setWallpaperDirect(this.viewPager.getCurrentItem());
      }
      break;
    default:
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, view, menuInfo);
    // Group ids mark the action, 1 for wallpaper and 3 for share; onContextItemSelected switches
    // on them, and every item id is 0.
    menu.setHeaderTitle(R.string.photo_context_menu_title);
    if(this.wallpaperEnabled) {
      menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    }

    if(this.shareEnabled) {
      menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    int currentItem = this.viewPager.getCurrentItem();
    // A current item of -1 hands the event to the superclass. Group 2 is accepted but does
    // nothing.
    if(currentItem != -1) {
      switch (item.getGroupId()) {
        case 1:
          if(this.wallpaperEnabled) {
            this.setAsWallpaper();
          }
          break;
        case 2:
          break;
        case 3:
          if(this.shareEnabled) {
            Intent intent = this.createShareChooser(currentItem);
            if(intent != null) {
              this.startActivity(intent);
            }
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }

      return true;
    } else {
      return super.onContextItemSelected(item);
    }
  }

  /**
   * Takes the chooser path when the version check or WallpaperSupport.prefersChooser() passes.
   * Otherwise it streams the asset into WallpaperManager, setting wallpaperPending first so the
   * change broadcast shows the success toast. An IOException clears the flag and shows a failure
   * toast.
   */
  private void setWallpaperDirect(int position) {
    if(this.wallpaperEnabled) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersChooser()) {
        this.setWallpaperViaIntent(position);
        return;
      }

      String assetPath = this.getPhotoAssetPath(position);
      if(assetPath != "") {
        try (InputStream in = this.getResources().getAssets().open(assetPath)) {
          this.wallpaperPending = true;
          WallpaperManager.getInstance(this).setStream(in);
          return;
        } catch (IOException e) {
          this.wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          return;
        }
      }
    }

  }

  /**
   * Copies the photo to the public pictures folder, finds or creates its MediaStore row, and
   * offers that content URI to apps handling ACTION_ATTACH_DATA. If no app takes the chooser,
   * WallpaperSupport's fallback runs when one exists; otherwise the asset is streamed to
   * WallpaperManager as in setWallpaperDirect.
   */
  private void setWallpaperViaIntent(int position) {
    if(this.wallpaperEnabled) {
      String assetPath = this.getPhotoAssetPath(position);
      if(assetPath != "") {
        Uri fileUri = this.savePhotoFile(position, this.wallpaperEnabled);
        Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));
        if(mediaUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(mediaUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // The chosen app gets both read and write URI permission.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          intent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          try {
            this.startActivity(intent);
            return;
          } catch (ActivityNotFoundException e) {
            if(WallpaperSupport.hasFallback()) {
              WallpaperSupport.launchFallback(this);
              return;
            }

            try {
              if(assetPath != "") {
                try (InputStream in = this.getResources().getAssets().open(assetPath)) {
                  this.wallpaperPending = true;
                  WallpaperManager.getInstance(this).setStream(in);
                  return;
                } catch (IOException ioException) {
                  this.wallpaperPending = false;
                  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  return;
                }
              }

              return;
            } catch (NullPointerException nullPointerException) {
              return;
            }
          }
        }
      }
    }

  }

  /**
   * Looks for an image row whose _data column equals the file's absolute path and builds its
   * content URI from the _id, so id 42 gives EXTERNAL_CONTENT_URI plus "/42". With no matching
   * row, an existing file gets a new row holding that path, and a missing file gives null.
   */
  private static Uri getMediaUri(Context context, File file) {
    String path = file.getAbsolutePath();
    try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{path}, null)) {
      if(cursor != null && cursor.moveToFirst()) {
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
      } else if(file.exists()) {
        ContentValues values = new ContentValues();
        values.put("_data", path);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
      } else {
        return null;
      }
    }
  }

  private Uri savePhotoFile(int position, boolean asWallpaper) {
    String assetPath = this.getPhotoAssetPath(position);
    File file = null;
    if(assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      if(assetUri != null) {
        String name = assetUri.getLastPathSegment();
        String extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
        // For wallpaper use, the base name becomes "wallpaper" and keeps the asset's extension, so
        // "sunset.png" is saved as wallpaper.png, or wallpaper1.png if that name is taken.
        if(asWallpaper) {
          if(name != null && !"".equals(name)) {
            extension = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
            name = "wallpaper";
          } else {
            name = "wallpaper";
            extension = ".jpg";
          }
        } else if(name == null || "".equals(name)) {
          name = "image";
          extension = ".jpg";
        }

        File directory;
        // On API 8 and above the subfolder sits in the public Pictures directory; earlier versions
        // build the same location from the external storage root.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sports Bike Wallpaper");
        } else {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sports Bike Wallpaper");
        }

        if(!directory.exists()) {
          directory.mkdirs();
        }

        String path = directory.getAbsolutePath();
        if(path != null) {
          path = getUniqueFileUri(path, name, extension);
        }

        Uri fileUri;
        if(path != null) {
          fileUri = Uri.parse(path);
          if(fileUri != null) {
            file = new File(fileUri.getPath());
          }
        } else {
          fileUri = null;
        }

        if(file != null) {
          try {
            AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(assetPath);
            copyAsset(descriptor, file);
            // Broadcasting the file URI lets the media scanner index the copy.
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
            this.sendBroadcast(scanIntent);
          } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }

        return fileUri;
      }
    }

    return null;
  }

  // Appends a counter to the name until no file with that name exists in the directory.
  private static String getUniqueFileUri(String directory, String baseName, String extension) {
    String fileName = baseName + extension;
    File file = new File(directory, fileName);

    for(int count = 0; file.exists(); file = new File(directory, fileName)) {
      ++count;
      fileName = baseName + count + extension;
    }

    return "file://" + directory + File.separator + fileName;
  }

  private static void copyAsset(AssetFileDescriptor descriptor, File file) throws IOException {
    InputStream in = null;
    OutputStream out = null;

    try {
      // Copies through 8 KB buffered streams; an IOException is logged and rethrown. Both streams
      // are closed in finally, where a close failure is also logged and rethrown.
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(descriptor.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(file));

      while(true) {
        int read = in.read(buffer);
        if(read == -1) {
          break;
        }

        out.write(buffer, 0, read);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if(in != null) {
          in.close();
        }

        if(out != null) {
          out.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
        throw e;
      }

    }

  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if(outState != null) {
      // Saved under the same "CaptionState" key that onCreate and onRestoreInstanceState read.
      outState.putBoolean("CaptionState", this.captionState);
    }

  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // Runs after onCreate, so it sets the same value again before the superclass restores view
    // state.
    if(savedInstanceState != null) {
      this.captionState = savedInstanceState.getBoolean("CaptionState", true);
    }

    super.onRestoreInstanceState(savedInstanceState);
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

  /**
   * Handles both rationale dialog buttons. Only BUTTON_POSITIVE re-requests storage permission
   * with the stored request code.
   */
  private final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    private PermissionRationaleListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
      if(which == DialogInterface.BUTTON_POSITIVE) {
        // Reuses the stored request code, so the result lands in the same branch as the direct
        // request.
        ActivityCompat.requestPermissions(Gallery183204_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery183204_Content.this.permissionRequestCode);
      }

    }
  }

  /**
   * Builds one PhotoViewerFragment per entry in the photo file array and records each live
   * fragment by position, so the caption toggle can reach pages that are not on screen.
   */
  public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds weak references, so the map does not keep a removed fragment alive; destroyItem clears
     * the reference but keeps the key.
     */
    Map<Integer, WeakReference<Fragment>> fragments;

    public PhotoPagerAdapter(FragmentManager manager) {
      super(manager);
      this.fragments = new HashMap<>();
    }

    @Override
    public final int getCount() {
      // Re-reads the file array on each call, so the page count always matches the resource.
      return Gallery183204_Content.this.getResources().getStringArray(R.array.Gallery183204_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position) {
      PhotoViewerFragment fragment = null;
      Resources resources = Gallery183204_Content.this.getResources();
      if(resources != null) {
        String[] files = resources.getStringArray(R.array.Gallery183204_photo_files);
        String[] titles = resources.getStringArray(R.array.Gallery183204_photo_titles);
        String[] captions = resources.getStringArray(R.array.Gallery183204_photo_captions);
        // The three arrays are indexed in parallel, so titles and captions need at least as many
        // entries as files. If resources is null, a null fragment is returned.
        if(files != null && titles != null && captions != null) {
          fragment = PhotoViewerFragment.newInstance("Gallery183204/gallery_0/" + files[position], titles[position], captions[position], Gallery183204_Content.this.captionState, Gallery183204_Content.this.imageCache);
        }
      }

      return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      WeakReference<Fragment> reference = this.fragments.get(position);
      if(reference != null) {
        reference.clear();
      }

    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
      Object item = super.instantiateItem(container, position);
      if(item != null) {
        PhotoViewerFragment fragment = (PhotoViewerFragment)item;
        WeakReference<Fragment> reference = this.fragments.get(position);
        // Clears the old reference before replacing it, so a stale fragment for this position is
        // dropped from the map.
        if(reference != null) {
          reference.clear();
        }

        this.fragments.put(position, new WeakReference<Fragment>(fragment));
      }

      return item;
    }
  }

  /**
   * Fires on every wallpaper-changed broadcast but toasts success only when this activity set the
   * wallpaper directly. It then clears the pending flag, so the toast shows once.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    private WallpaperSetReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      if(Gallery183204_Content.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery183204_Content.this.wallpaperPending = false;
      }

    }
  }
}
