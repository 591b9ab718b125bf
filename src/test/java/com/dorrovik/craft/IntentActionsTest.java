/*
 * Checks the actions that start other activities: opening a URL, mailing, sharing a picture, and
 * web pages shown in a dialog. started takes the next start Robolectric recorded. chosen also
 * checks that the start is a chooser and unwraps its target. shownPage reads a dialog's title and
 * the last URL loaded into its web view.
 */
package com.dorrovik.craft;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import wj.utils.WJUtils;

public class IntentActionsTest extends LaunchedGame {

	private Intent started() {
		// Each call consumes one recorded start, so tests read them in the order they happened.
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent chosen() {
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real Intent as EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void openUrlViewsItAndMarketUrlsOpenThisAppsPage() {
		call(1, "http://www.example.com/");
		assertEquals(Uri.parse("http://www.example.com/"), started().getData());
		// Any market URL, whatever it asks for, opens this app's own details page.
		call(1, "market://search?q=other");
		assertEquals(Uri.parse("market://details?id=com.qualabex.game.dmnfs.xq2345"), started().getData());
	}

	@Test
	public void sendMailStartsAMailWithItsFieldsAndAnExistingAttachment() throws Exception {
		File attachment = new File(activity.getFilesDir(), "shot.png");
		Files.write(attachment.toPath(), new byte[] {1});
		// Fields are address, subject, body and attachment path, split on |.
		call(2, "a@b.example|Hi|Body|" + attachment);
		Intent mail = chosen();
		assertArrayEquals(new String[] {"a@b.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(attachment), mail.getParcelableExtra(Intent.EXTRA_STREAM));

		// An empty address leaves EXTRA_EMAIL unset, and a missing file leaves no attachment.
		call(2, "|Hi|Body|/missing.png");
		mail = chosen();
		assertNull(mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharePhotoSharesAnExistingPictureWithItsTextAndTextAloneWithout() throws Exception {
		File picture = new File(activity.getFilesDir(), "shot.png");
		Files.write(picture.toPath(), new byte[] {1});
		// The picture path is the second field and the text the third; the first field is not
		// checked.
		call(8, "x|" + picture + "|look");
		// With a picture, the share starts for a result under REQUEST_CODE_SHARE_PHOTO; without
		// one it is a plain chooser start, read by chosen below.
		ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(WJUtils.REQUEST_CODE_SHARE_PHOTO, share.requestCode);
		Intent sent = share.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("look", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/png", sent.getType());
		assertEquals(Uri.fromFile(picture), sent.getParcelableExtra(Intent.EXTRA_STREAM));

		call(8, "x|/missing.png|look");
		assertEquals("look", chosen().getStringExtra(Intent.EXTRA_TEXT));
	}

	private String shownPage(String title) {
		assertEquals(title, shadowOf(dialog()).getTitle().toString());
		return shadowOf(findWebView(dialog().getWindow().getDecorView())).getLastLoadedUrl();
	}

	@Test
	public void webPagesShowInTheAppUnderTheirTitles() {
		// A plain URL is shown as given; with an id field first, the id, platform and a udid are
		// appended as a query.
		call(29, "http://award.example/page");
		assertEquals("http://award.example/page", shownPage("Awards"));
		call(29, "123|http://award.example/page");
		assertTrue(shownPage("Awards").startsWith("http://award.example/page?appId=123&platform=googleplay&likeInfo.udid="));
		// The URL already has a query, so the added fields follow an &, ending with the locale's
		// language, en here.
		call(63, "123|http://parents.example/p?x=1");
		assertEquals("http://parents.example/p?x=1&appId=123&devicetype=googleplay&os_lang=en", shownPage("For Parents"));
		call(75, "http://story.example/");
		assertEquals("http://story.example/", shownPage("Candy Story"));
	}
}
