/*
 * A read-only content provider that serves files from the app's assets by URI path and reports
 * every file as JPEG. query returns one row with the file's name and, when the asset's length can
 * be read, its size. openAssetFile and openTypedAssetFile hand back the asset's descriptor, or
 * throw FileNotFoundException with a localized message when the asset can't be opened. Insert,
 * update and delete change nothing.
 */
package com.mivorio.dev623844.app677695;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
		String sortOrder) {
		final String path = uri.getPath();
		final String fileName = path.substring(1);

		long length = 0;
		if (fileName != null) {
			try {
				// openFd works only for assets stored uncompressed; for others it throws, and the
				// length stays 0.
				final AssetFileDescriptor afd = assetManager.openFd(fileName);
				if (afd != null) {
					length = afd.getLength();

					try {
						afd.close();
					} catch (IOException ignore) {
					}
				}
			} catch (IOException ignore) {
			}
		}

		final MatrixCursor cursor;
		final String nameCol = OpenableColumns.DISPLAY_NAME;
		// A length of 0 means the size is unknown, so the SIZE column is left out rather than
		// reported as zero.
		if (length == 0) {
			final String[] cols = new String[]{nameCol,
				MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media.DATA
			};
			cursor = new MatrixCursor(cols);

		} else {
			final String[] cols = new String[]{nameCol, OpenableColumns.SIZE,
				MediaStore.Images.Media.MIME_TYPE,
				MediaStore.Images.Media.DATA
			};

			cursor = new MatrixCursor(cols);
		}

		if (length == 0)
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		else
			cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});

		return cursor;
	}

	@Override
	public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode)
		throws FileNotFoundException {
		final String path = uri.getPath();
		// Same slash-stripping as query; any IOException from the asset manager is turned into the
		// FileNotFoundException this method is declared to throw.
		final String fileName = path.substring(1);

		if (fileName != null) {
			try {
				return assetManager.openFd(fileName);
			} catch (IOException e) {
				throw new FileNotFoundException(buildOpenErrorMessage(uri));
			}
		}

		throw new FileNotFoundException(buildOpenErrorMessage(uri));
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter,
		Bundle opts) throws FileNotFoundException {
		final String path = uri.getPath();
		final String fileName = path.substring(1);

		if (fileName != null) {
			try {
				return assetManager.openFd(fileName);
			} catch (IOException e) {
				throw new FileNotFoundException(buildOpenErrorMessage(uri));
			}
		}

		throw new FileNotFoundException(buildOpenErrorMessage(uri));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String selection,
		String[] selectionArgs) {
		return 0;
	}

	private static String buildOpenErrorMessage(Uri uri) {
		// Puts the URI into the app's unable_to_open_file string, read through the application
		// instance because the method is static.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
