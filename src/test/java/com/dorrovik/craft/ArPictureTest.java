/*
 * Checks how action 30 gets a picture for the scripts: from the album, from the camera through
 * CameraPictureProvider, or from a prompt that offers both. Each test starts a picker and answers
 * it with receiveResult. It then expects the picture copied to arcamera.jpg in the files dir and a
 * Native_Callback sent to the tag given with action 30.
 */
package com.dorrovik.craft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import wj.utils.WJUtils;

public class ArPictureTest extends LaunchedGame {

	/**
	 * Compared byte for byte with the copy, so any content works.
	 */
	private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

	private IntentForResult picker(int requestCode) {
		// Consumes the recorded start; a null here, when nothing was started for a result, fails
		// the test.
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	private File picture() throws Exception {
		File file = new File(activity.getCacheDir(), "picked.png");
		Files.write(file.toPath(), PICTURE);
		return file;
	}

	private void assertPictureSentTo(int tag) throws Exception {
		File copy = new File(activity.getFilesDir(), "arcamera.jpg");
		assertTrue(sent().contains("Native_Callback(" + tag + "#$#" + copy + "#$#-1)"));
		assertArrayEquals(PICTURE, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void albumPictureGoesBackToTheSavedTag() throws Exception {
		// The seventh |-separated field carries OPEN_ALBUM, and tag 9 must be remembered until the
		// picker answers.
		callback(30, 9, "a|b|c|d|e|f|OPEN_ALBUM,1");
		Intent request = picker(WJUtils.REQUEST_CODE_SELECT_PHOTO_FROM_ALBUM).intent;
		// A different callback in between must not replace the saved tag 9.
		callback(7, 2, "Meanwhile");
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		assertPictureSentTo(9);
	}

	private void takePhoto(int tag, byte[] photo) throws Exception {
		callback(30, tag, "a|b|c|d|e|f|OPEN_CAMERA,1");
		Intent request = picker(WJUtils.REQUEST_CODE_SELECT_PHOTO_FROM_CAMERA).intent;
		// The camera is told where to write through EXTRA_OUTPUT.
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera app is handed a content Uri: current platforms refuse a file Uri.
		assertEquals("content", output.getScheme());
		// Writes as the camera app would: through the content resolver into the provider's file.
		try (OutputStream camera = activity.getContentResolver().openOutputStream(output)) {
			camera.write(photo);
		}
		// The camera answers with no data Intent, so the picture must be read from the output Uri.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
	}

	@Test
	public void cameraPictureGoesBackToTheSavedTag() throws Exception {
		// A longer photo first: the second one must replace it whole.
		takePhoto(21, new byte[PICTURE.length + 1]);
		takePhoto(9, PICTURE);
		assertPictureSentTo(9);
	}

	@Test
	public void cancelOrAnUnreadablePictureSendsNothing() throws Exception {
		callback(30, 9, "a|b|c|d|e|f|OPEN_ALBUM,1");
		Intent request = picker(WJUtils.REQUEST_CODE_SELECT_PHOTO_FROM_ALBUM).intent;
		// A cancel must send nothing.
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
		callback(30, 9, "a|b|c|d|e|f|OPEN_ALBUM,1");
		request = picker(WJUtils.REQUEST_CODE_SELECT_PHOTO_FROM_ALBUM).intent;
		// A file that does not exist must send nothing either; the assertion covers both answers
		// for tag 9.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/missing.png"))));
		assertFalse(sent().contains("Native_Callback(9#$#"));
	}

	@Test
	public void promptOffersTheCameraAndTheAlbum() throws Exception {
		// Data without an OPEN_ field shows the prompt instead of a picker.
		callback(30, 9, "x");
		assertEquals("Choose a picture", shadowOf(dialog()).getTitle().toString());
		tap(DialogInterface.BUTTON_POSITIVE);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker(WJUtils.REQUEST_CODE_SELECT_PHOTO_FROM_CAMERA).intent.getAction());

		callback(30, 9, "x");
		// Neutral starts a third picker under its own request code, answered like the album one.
		tap(DialogInterface.BUTTON_NEUTRAL);
		Intent request = picker(WJUtils.REQUEST_CODE_CAMERA_GET_PICTURES).intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		assertPictureSentTo(9);
	}
}
