/*
 * Checks the dialog actions through LaunchedGame: yes/no, three-button, waiting, toast,
 * save-to-album, quit and OK dialogs. Each dialog is answered by tapping or cancelling and then
 * judged by the Native_Callback line written to standard output: tag, answer and -1 joined by #$#.
 */
package com.dorrovik.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DialogActionsTest extends LaunchedGame {

	/**
	 * Prefix of every answer line the scripts are sent.
	 */
	private static final String CALLBACK = "UnitySendMessage _LBLibraryUnity_.Native_Callback(";

	@Test
	public void yesNoAnswersYesNoAndNoOnCancel() {
		// With two fields the first is the title; with one there is only the question.
		callback(3, 5, "Title|Question");
		assertEquals("Title", shadowOf(dialog()).getTitle().toString());
		tap(DialogInterface.BUTTON_POSITIVE);
		callback(3, 6, "Question");
		tap(DialogInterface.BUTTON_NEGATIVE);
		callback(3, 7, "Question");
		// Cancelling counts as No.
		dialog().cancel();
		idle();
		String sent = sent();
		assertTrue(sent.contains(CALLBACK + "5#$#Y#$#-1)"));
		assertTrue(sent.contains(CALLBACK + "6#$#N#$#-1)"));
		assertTrue(sent.contains(CALLBACK + "7#$#N#$#-1)"));
	}

	@Test
	public void threeButtonsAnswerTheirNumberAndCancelOnlyWithAThird() {
		// An empty first field gives no title, and the message is the second field. Answers are
		// the label's position, Yes 1, Later 2 and No 3, so neutral sends 2 and a cancel counts as
		// the third button.
		callback(27, 7, "|Save?|Yes|Later|No");
		assertEquals("Save?", shadowOf(dialog()).getMessage().toString());
		tap(DialogInterface.BUTTON_NEUTRAL);
		callback(27, 8, "T|Save?|Yes|Later|No");
		dialog().cancel();
		idle();
		// With only one label there is no third button, so cancel sends nothing for tag 9.
		callback(27, 9, "T|Save?|Yes");
		dialog().cancel();
		idle();
		String sent = sent();
		assertTrue(sent.contains(CALLBACK + "7#$#2#$#-1)"));
		assertTrue(sent.contains(CALLBACK + "8#$#3#$#-1)"));
		assertFalse(sent.contains(CALLBACK + "9#$#"));
	}

	@Test
	public void waitingDialogShowsUntilHiddenOrGameInitComplete() {
		call(9, "Loading");
		ProgressDialog waiting = (ProgressDialog) dialog();
		assertTrue(waiting.isShowing());
		// Back must not dismiss it; only action 10 or 14 hides it.
		waiting.onBackPressed();
		assertTrue("the waiting dialog cannot be cancelled", waiting.isShowing());
		call(10, null);
		assertFalse(waiting.isShowing());

		call(9, "Loading");
		call(14, "");
		assertFalse(dialog().isShowing());
	}

	@Test
	public void toastAndSaveToAlbumMessage() {
		call(4, "Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		call(34, "");
		assertEquals("The picture was saved to your album.", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void quitDialogSendsQuitOnYesOnly() {
		callback(16, 4, "");
		assertEquals("Quit", shadowOf(dialog()).getTitle().toString());
		tap(DialogInterface.BUTTON_NEGATIVE);
		// No sends nothing that ends with 16.
		assertFalse(sent().contains("#$#16)"));
		callback(16, 4, "");
		tap(DialogInterface.BUTTON_POSITIVE);
		// Yes sends tag 0 and an empty answer with 16 in the last field, not the caller's tag 4.
		assertTrue(sent().contains(CALLBACK + "0#$##$#16)"));
	}

	@Test
	public void okDialogAnswersOkOnCancel() {
		callback(7, 3, "Hello");
		// Cancelling still answers O, as the OK button does in MainActivityTest.
		dialog().cancel();
		idle();
		assertTrue(sent().contains(CALLBACK + "3#$#O#$#-1)"));
	}
}
