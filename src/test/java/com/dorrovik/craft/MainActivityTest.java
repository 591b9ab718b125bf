/*
 * Checks MainActivity as launched. The overlay is the top child of the UnityPlayer view, and
 * string and dialog calls are answered. Pause and resume reach the scripts, the dialogs and
 * analytics, back finishes the activity, and regaining focus puts the overlay back on top.
 */
package com.dorrovik.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.mockito.MockedStatic;

public class MainActivityTest extends LaunchedGame {

	@Test
	public void launchLaysTheOverlayOverUnityAndAnswersCalls() {
		// The UnityPlayer is the first child of the content view, and the overlay must be its last
		// child so it is drawn above.
		ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(player instanceof UnityPlayer);
		assertSame(activity.getLayout(), player.getChildAt(player.getChildCount() - 1));
		// Action 33 answers Android.
		assertEquals("Android", ask(33, ""));

		callback(7, 5, "Hello");
		assertEquals("Hello", shadowOf(dialog()).getMessage().toString());
		tap(DialogInterface.BUTTON_POSITIVE);
		assertTrue(sent().contains("UnitySendMessage _LBLibraryUnity_.Native_Callback(5#$#O#$#-1)"));
	}

	@Test
	public void pauseAndResumeReachTheScriptsDialogsAndAnalytics() {
		callback(3, 5, "Title|Question");
		try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class)) {
			// Pausing must hide a showing dialog as well as telling the scripts and MobclickAgent.
			controller.pause();
			assertTrue(sent().contains("UnitySendMessage _LBLibraryUnity_.ApplicationDidEnterBackground()"));
			assertFalse(dialog().isShowing());
			agent.verify(() -> MobclickAgent.onPause(activity));

			controller.resume();
			assertTrue(sent().contains("UnitySendMessage _LBLibraryUnity_.ApplicationWillEnterForeground()"));
			agent.verify(() -> MobclickAgent.onResume(activity));
		}
	}

	@Test
	public void backClosesTheActivity() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void focusChangeBringsTheOverlayBackOnTop() {
		ViewGroup player = (ViewGroup) activity.getLayout().getParent();
		// A view added after launch covers the overlay until focus returns.
		player.addView(new View(activity));
		activity.onWindowFocusChanged(true);
		assertSame(activity.getLayout(), player.getChildAt(player.getChildCount() - 1));
	}
}
