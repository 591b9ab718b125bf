package com.dorrovik.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class MainActivityTest extends LaunchedGame {

	@Test
	public void launchLaysTheOverlayOverUnityAndAnswersCalls() {
		ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(player instanceof UnityPlayer);
		assertSame(activity.getLayout(), player.getChildAt(player.getChildCount() - 1));
		assertEquals("Android", ask(33, ""));

		callback(7, 5, "Hello");
		assertEquals("Hello", shadowOf(dialog()).getMessage().toString());
		tap(DialogInterface.BUTTON_POSITIVE);
		assertTrue(sent().contains("UnitySendMessage _LBLibraryUnity_.Native_Callback(5#$#O#$#-1)"));
	}
}
