/*
 * Base for the tests. Before each test it captures standard output and launches MainActivity;
 * after each it tears the activity down and restores output. Its helpers call the three
 * LBLibraryAndroidUnity entry points, idle the main looper so posted work has run, and reach the
 * latest dialog, its buttons and any web view inside it.
 */
package com.dorrovik.craft;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import wj.utils.LBLibraryAndroidUnity;

/**
 * Launches MainActivity as the program does and keeps what the Unity stand-in was sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedGame {

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	/**
	 * Collects everything printed since launch; sent returns it whole, so tests check with
	 * contains.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void launch() {
		stdout = System.out;
		// Captured before setup, so lines printed during launch are kept too; autoflush makes each
		// line visible at once.
		System.setOut(new PrintStream(out, true));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		// Runs the rest of the lifecycle so each test ends with the activity destroyed.
		controller.pause().stop().destroy();
		// Restoring output last keeps lines printed during shutdown in the buffer.
		System.setOut(stdout);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** All lines written to standard output since the launch: what the scripts and the ads were sent. */
	protected String sent() {
		idle();
		return out.toString();
	}

	protected void call(int action, String data) {
		LBLibraryAndroidUnity.android_callaction_void(action, data);
		// Void actions may post work, such as showing a dialog, so the looper is idled before the
		// test looks.
		idle();
	}

	protected void callback(int action, int tag, String data) {
		LBLibraryAndroidUnity.android_callaction_void_callback(action, tag, data);
		idle();
	}

	protected String ask(int action, String data) {
		// No idle here: the answer is the return value.
		return LBLibraryAndroidUnity.android_callaction_retstring(action, data);
	}

	protected AlertDialog dialog() {
		// The latest dialog Robolectric recorded, even one already dismissed.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The web view that a dialog shows, or null. */
	static WebView findWebView(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		// Depth-first over children; a view that is no group ends the loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}

	protected void tap(int which) {
		// Throws a null pointer if the dialog has no such button.
		dialog().getButton(which).performClick();
		idle();
	}
}
