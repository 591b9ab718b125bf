/*
 * Replaces MediaScannerConnection.scanFile under Robolectric, so code waiting on a scan gets its
 * callback once the main looper idles.
 */
package com.dorrovik.craft;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the system media scanner's part, which Robolectric's own shadow leaves silent: each scanned
 * path is answered with its file's Uri, posted to the main looper as the system's answer comes after
 * the call. Registered for the tests and the console in robolectric.properties.
 */
@Implements(MediaScannerConnection.class)
public class AnsweringMediaScanner {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
		// With no listener there is nothing to answer, and nothing else happens either.
		if (callback == null)
			return;
		Handler main = new Handler(Looper.getMainLooper());
		// One answer is posted per path, in order. The Uri is built from the path alone, so a path
		// with no file still gets one.
		for (String path : paths)
			main.post(() -> callback.onScanCompleted(path, Uri.fromFile(new File(path))));
	}
}
