/*
 * Reads commands from standard input and turns each into a call on LBLibraryAndroidUnity or into a
 * user action on the Robolectric activity, then reports what changed. main runs session under
 * JUnit, run dispatches one command, and picture answers the last started picker. report drains
 * the main looper and prints new logs, started activities, toasts, vibration, dialog changes and
 * finishing. The fields remember what was already printed, so each report shows only what changed
 * since the last one.
 */
package com.dorrovik.craft;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import wj.utils.LBLibraryAndroidUnity;

/**
 * The Unity scripts' side, typed by hand (not a test): launches MainActivity under Robolectric and
 * reads one command a line from standard input until its end, then prints what came back.
 * Start it with: mvn -q test-compile exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Console {

	private static final String HELP = "commands: void ACTION DATA | callback ACTION TAG DATA | retstring ACTION DATA"
			+ " | tap positive|negative|neutral | back | pause | resume | picture [PATH]";
	/** Dialog button names, in the order of BUTTON_NEUTRAL (-3), BUTTON_NEGATIVE and BUTTON_POSITIVE (-1). */
	private static final List<String> BUTTONS = Arrays.asList("neutral", "negative", "positive");

	private ActivityController<MainActivity> controller;
	/**
	 * The latest activity started, kept for picture to answer; null until report sees one.
	 */
	private Intent lastStarted;
	/**
	 * The dialog and its showing state at the last report, so a dialog is printed once when it
	 * appears and once when it closes.
	 */
	private Dialog reported;
	private boolean reportedShowing;
	private boolean finishing;
	/**
	 * Toasts already counted, so only a new toast is printed.
	 */
	private int toasts;
	/**
	 * Index of the next log line not yet printed.
	 */
	private int logged;

	public static void main(String[] args) {
		// Runs session as a JUnit test so Robolectric's runner sets up the Android environment,
		// which a plain call would lack.
		Result result = JUnitCore.runClasses(Console.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		// Exit status is 0 only when the session passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		// setup runs create, start and resume, as a launch does.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		System.out.println("MainActivity started; " + HELP);
		report();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The loop ends at end of input. A failing command prints its error and the loop goes on,
		// with a report after every line either way.
		for (String line; (line = in.readLine()) != null; ) {
			try {
				// The first word is the command; the rest stays whole for run to split.
				String[] words = line.split(" ", 2);
				run(words[0], arg(words, 1));
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			report();
		}
	}

	private void run(String command, String rest) throws Exception {
		// callback takes ACTION TAG DATA, so it splits into three parts and the others into two,
		// which keeps spaces inside DATA: "callback 3 5 Title|Question" gives 3, 5 and
		// Title|Question. An empty rest leaves one empty word, and parseInt then fails with an
		// error.
		String[] words = rest.split(" ", command.equals("callback") ? 3 : 2);
		switch (command) {
			case "void":
				LBLibraryAndroidUnity.android_callaction_void(Integer.parseInt(words[0]), arg(words, 1));
				break;
			case "callback":
				LBLibraryAndroidUnity.android_callaction_void_callback(Integer.parseInt(words[0]), Integer.parseInt(words[1]), arg(words, 2));
				break;
			case "retstring":
				System.out.println("retstring: " + LBLibraryAndroidUnity.android_callaction_retstring(Integer.parseInt(words[0]), arg(words, 1)));
				break;
			case "tap":
				// indexOf gives 0 to 2, and subtracting 3 maps that onto -3 to -1, the BUTTON_
				// constants: positive gives 2 - 3 = -1. An unknown name gives -4, which is no
				// button, so the command fails with an error.
				int which = BUTTONS.indexOf(rest) - 3;
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
				break;
			case "back":
				// Back goes to a showing dialog first, as on a device, and to the activity only
				// when no dialog shows.
				Dialog dialog = ShadowDialog.getLatestDialog();
				if (dialog != null && dialog.isShowing())
					dialog.onBackPressed();
				else
					controller.get().onBackPressed();
				break;
			case "pause":
				controller.pause();
				break;
			case "resume":
				controller.resume();
				break;
			case "picture":
				picture(rest);
				break;
			default:
				System.out.println(HELP);
		}
	}

	/** The word at index, or "" when the line is shorter: DATA may be left out. */
	private static String arg(String[] words, int index) {
		return words.length > index ? words[index] : "";
	}

	/** Answers the last started picker as it would: with the picture at path, or a cancel without one. */
	private void picture(String path) throws Exception {
		// Only a started picker can be answered; lastStarted keeps the latest start until another
		// replaces it.
		if (lastStarted == null)
			throw new IllegalStateException("no picker was started");
		Intent result = null;
		int resultCode = Activity.RESULT_CANCELED;
		// No path means a cancel with no data.
		if (!path.isEmpty()) {
			Uri output = lastStarted.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// A camera request carries EXTRA_OUTPUT, so the picture is copied there through the
			// content resolver and the result has no data. Any other picker gets the file's Uri as
			// data instead.
			if (output != null) {
				try (OutputStream camera = controller.get().getContentResolver().openOutputStream(output)) {
					Files.copy(new File(path).toPath(), camera);
				}
			} else {
				result = new Intent().setData(Uri.fromFile(new File(path)));
			}
			resultCode = Activity.RESULT_OK;
		}
		shadowOf(controller.get()).receiveResult(lastStarted, resultCode, result);
	}

	private void report() {
		// Idling first lets posted work, such as dialog clicks and scanner answers, run before
		// anything is read.
		shadowOf(Looper.getMainLooper()).idle();
		MainActivity activity = controller.get();
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("crazyWJUtils_J");
		// Prints only logs under the crazyWJUtils_J tag, starting from the first one not yet
		// shown.
		for (; logged < logs.size(); logged++)
			System.out.println("log: " + logs.get(logged).msg);
		// getNextStartedActivity consumes each start, so each prints once, and the last one is
		// kept in lastStarted for picture.
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; lastStarted = started)
			System.out.println("activity started: " + describe(started));
		// Only the latest toast's text is printed, even if several were shown since the last
		// report.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		ShadowVibrator vibrator = shadowOf(activity.getSystemService(Vibrator.class));
		// Idling for the vibration's length lets it run out, so the next report does not print it
		// again.
		if (vibrator.isVibrating()) {
			System.out.println("vibrating for " + vibrator.getMilliseconds() + " ms");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(vibrator.getMilliseconds()));
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		boolean showing = dialog != null && dialog.isShowing();
		// A dialog is printed when it starts showing or when a different one shows; one still
		// showing since the last report is not printed again.
		if (showing && (dialog != reported || !reportedShowing)) {
			ShadowAlertDialog shadow = Shadow.extract(dialog);
			StringBuilder line = new StringBuilder("dialog: title \"" + shadow.getTitle() + "\", message \"" + shadow.getMessage() + "\"");
			// which runs from -3 to -1, the BUTTON_ constants, and which + 3 picks the name from
			// BUTTONS; absent or hidden buttons are left out.
			for (int which = -3; which < 0; which++) {
				Button button = ((AlertDialog) dialog).getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE)
					line.append(", ").append(BUTTONS.get(which + 3)).append(" \"").append(button.getText()).append("\"");
			}
			// A dialog showing a web page also prints the last URL loaded into it.
			WebView webView = LaunchedGame.findWebView(dialog.getWindow().getDecorView());
			if (webView != null)
				line.append(", web view loading ").append(shadowOf(webView).getLastLoadedUrl());
			System.out.println(line);
		} else if (!showing && reportedShowing) {
			System.out.println("dialog closed");
		}
		reported = dialog;
		reportedShowing = showing;
		// Printed once, when isFinishing first turns true.
		if (activity.isFinishing() && !finishing)
			System.out.println("activity closed");
		finishing = activity.isFinishing();
	}

	/**
	 * Prints the action, then data, type and package when set, then every extra sorted by key so
	 * the output is stable. An Intent extra, such as a chooser's target, is described recursively
	 * inside brackets, and an array is shown by its elements.
	 */
	private static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null)
			text.append(" ").append(intent.getData());
		if (intent.getType() != null)
			text.append(" type ").append(intent.getType());
		if (intent.getPackage() != null)
			text.append(" package ").append(intent.getPackage());
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : new TreeSet<>(extras.keySet())) {
				Object value = extras.get(key);
				text.append(", ").append(key).append("=").append(value instanceof Intent ? "[" + describe((Intent) value) + "]"
						: value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
			}
		}
		return text.toString();
	}
}
