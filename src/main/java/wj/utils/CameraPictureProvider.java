/*
 * Serves one cache file, camera.jpg, through a content Uri, so another app can write a photo into
 * it and this app can read it back. Only openFile and getType do work; every other ContentProvider
 * call answers null or 0.
 */
package wj.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write the AR photo to camera.jpg in this app's cache, and WJUtils read it
 * back: current platform versions refuse a plain file Uri handed to another app. Whatever the
 * Uri's path, only that one file is served.
 */
public class CameraPictureProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Nothing to prepare: openFile locates the file anew on each call.
		return true;
	}

	/**
	 * The Uri is ignored, so every read or write, whatever its path, opens the same cache file.
	 * Modes other than "w", such as "r" or "rw", pass to parseMode unchanged.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// A camera writes with "w", which parseMode does not truncate: a new photo replaces the old one whole.
		return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "camera.jpg"), ParcelFileDescriptor.parseMode("w".equals(mode) ? "wt" : mode));
	}

	@Override
	public String getType(Uri uri) {
		// Always JPEG, which matches the only file served, whatever the Uri.
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No rows can be queried; callers get null rather than a cursor.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
