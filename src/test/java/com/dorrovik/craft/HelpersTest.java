/*
 * Checks the static helpers of WJUtils on a launched activity: the userdatas shared preferences
 * and purchased flag, manifest metadata, dip and pixel conversion, rect and URL parsing, and the
 * tag and levels WJLog writes with.
 */
package com.dorrovik.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import wj.utils.WJLog;
import wj.utils.WJUtils;

public class HelpersTest extends LaunchedGame {

	@Test
	public void preferencesAndThePurchasedFlagLiveInUserdatas() {
		assertFalse(WJUtils.isPurchasedAnything());
		WJUtils.setPurchasedAnything(true);
		assertTrue(WJUtils.isPurchasedAnything());
		// The flag is stored as the string 1 under purchasedFlag.
		assertEquals("1", activity.getSharedPreferences("userdatas", Context.MODE_PRIVATE).getString("purchasedFlag", null));

		WJUtils.writeSharedPreferences("level", "x7");
		assertEquals("x7", WJUtils.readSharedPreferences("level"));
		// x7 is not a number, so the int read falls back to its default 3.
		assertEquals(3, WJUtils.readSharedPreferencesInt("level", 3));
		WJUtils.writeSharedPreferencesInt("level", 7);
		assertEquals(7, WJUtils.readSharedPreferencesInt("level", 3));
		// A missing key reads as empty, not null.
		assertEquals("", WJUtils.readSharedPreferences("missing"));
	}

	@Test
	public void manifestMetadata() {
		assertEquals("GooglePlay", WJUtils.getMetaData("UMENG_CHANNEL"));
		assertEquals("GooglePlay", WJUtils.getAppUmengChannel());
		assertEquals("", WJUtils.getMetaData("missing"));
		// UMENG_CHANNEL holds text, so the int read gives the default 4 and the int-string read
		// gives empty.
		assertEquals(4, WJUtils.getMetaDataInt("UMENG_CHANNEL", 4));
		assertEquals("", WJUtils.getMetaDataIntString("UMENG_CHANNEL"));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void dipAndPixelsRoundHalfUp() {
		// hdpi has density 1.5, so 10 dip is 15 px and 45 px is exactly 30 dip. 46 px is 30.67
		// dip, which rounds to 31.
		assertEquals(15, WJUtils.dip2px(activity, 10));
		assertEquals(30, WJUtils.px2dip(activity, 45));
		assertEquals(31, WJUtils.px2dip(activity, 46));
	}

	@Test
	public void rectAndUrlFileNameParsing() {
		// The string is left, top, width, height: 10 + 100 = 110 and 20 + 50 = 70 give right and
		// bottom.
		assertEquals(new Rect(10, 20, 110, 70), WJUtils.parseRectString("10,20,100,50"));
		assertEquals("c.png", WJUtils.getUrlFileName("http://a.example/b/c.png"));
		assertEquals("c.png", WJUtils.getUrlFileName("c.png"));
		// A URL ending in a slash has an empty file name, and one without slashes is its own name.
		assertEquals("", WJUtils.getUrlFileName("http://a.example/b/"));
	}

	@Test
	public void logLinesGoToAndroidLogUnderTheTag() {
		WJLog.LOGD("debug line");
		WJLog.LOGE("error line");
		// Both lines land under the crazyWJUtils_J tag, LOGD at debug level and LOGE at error
		// level.
		ShadowLog.LogItem debug = ShadowLog.getLogsForTag("crazyWJUtils_J").stream().filter(i -> i.msg.equals("debug line")).findFirst().get();
		assertEquals(Log.DEBUG, debug.type);
		assertTrue(ShadowLog.getLogsForTag("crazyWJUtils_J").stream().anyMatch(i -> i.type == Log.ERROR && i.msg.equals("error line")));
	}
}
