/*
 * Drives WJUtils through LBLibraryAndroidUnity on a launched MainActivity and checks the ad
 * actions, vibration, analytics events and the string answers about device, app, network and MAC
 * address. Void actions are judged by the lines written to standard output, and retstring actions
 * by their returned text. Robolectric shadows set the Build, connectivity and Wi-Fi state before
 * each question.
 */
package com.dorrovik.craft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.OpenUDID.OpenUDID_manager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import wj.utils.WJUtils;

public class AdsAndAnswersTest extends LaunchedGame {

	@Test
	public void adsGoThroughTheAdNetworkAndBannerCallsAreConsumed() {
		// With no ad network set up, actions 31 and 51 only write a no-ad-network line each.
		call(31, "");
		call(51, "video");
		String sent = sent();
		assertTrue(sent.contains("Ads: no ad network, interstitial not shown"));
		assertTrue(sent.contains("Ads: no ad network, rewarded video not shown"));
		assertEquals("0", ask(52, ""));
		assertEquals("1", ask(118, "any"));
		assertEquals("N", ask(36, ""));
		assertEquals("N", ask(57, ""));
		// The expected banner size is the screen width and 50 dip, both converted to pixels, in
		// braces: at density 1.5 a 320 dip screen gives {480,75}.
		int width = WJUtils.dip2px(activity, WJUtils.getScreenSize().x);
		assertEquals("{" + width + "," + WJUtils.dip2px(activity, 50) + "}", ask(102, ""));
		// These actions must only return without throwing; their effect is not checked.
		for (int action : new int[] {12, 13, 35, 19, 20, 21, 25, 41, 42})
			call(action, null);
	}

	@Test
	public void vibrateAndAnalyticsEvents() {
		call(117, "");
		// Action 117 vibrates for 500 ms.
		assertEquals(500, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
		// MobclickAgent is static, so mockStatic records its calls only inside this try block.
		try (MockedStatic<MobclickAgent> agent = mockStatic(MobclickAgent.class)) {
			// A | splits the data into event name and value; without one, only the name is sent.
			call(43, "level_up|3");
			call(43, "start");
			agent.verify(() -> MobclickAgent.onEvent(activity, "level_up", "3"));
			agent.verify(() -> MobclickAgent.onEvent(activity, "start"));
		}
	}

	@Test
	public void answersDescribeTheDeviceAndTheApp() {
		assertEquals(Build.MODEL, ask(26, ""));
		assertEquals("Android " + Build.VERSION.RELEASE, ask(106, ""));
		assertEquals("com.qualabex.game.dmnfs.xq2345", ask(73, ""));
		assertEquals("1.0", ask(18, ""));
		assertEquals(Locale.getDefault().toString(), ask(113, ""));
		assertEquals(TimeZone.getDefault().getDisplayName(), ask(111, ""));
		// Seconds since boot: both sides read Robolectric's clock, which does not move on its own,
		// so the division gives equal values.
		assertEquals(String.valueOf(SystemClock.elapsedRealtime() / 1000), ask(80, ""));
		assertEquals(OpenUDID_manager.getOpenUDID(), ask(67, ""));
		assertEquals(OpenUDID_manager.getOpenUDID(), ask(112, ""));
		// Actions 65 and 105 answer an empty string, not null.
		assertEquals("", ask(65, ""));
		assertEquals("", ask(105, ""));
		assertEquals("GOOGLE_PLAY", ask(78, ""));
		assertEquals("GOOGLE_PLAY", ask(126, ""));
		assertEquals("Quit", ask(114, "quit_dialog_title"));
		// Asset listing: images|png names each .png file under images, each followed by |, so the
		// list ends with one.
		assertEquals("android-logo-mask.png|android-logo-shine.png|clock_font.png|progress_font.png|", ask(28, "images|png"));
		assertTrue(new File(ask(5, "Game")).isDirectory());
		// Action 40 answers a path ending in /tmp/, and that directory exists once it is answered.
		assertTrue(ask(40, "").endsWith("/tmp/") && new File(ask(40, "")).isDirectory());
		for (int action : new int[] {38, 32, 93, 79})
			assertEquals("0", ask(action, ""));
		// An unknown action answers null.
		assertNull(ask(999, ""));
	}

	@Test
	public void makerIsLeftOutWhenTheModelStartsWithIt() {
		// Whether or not the model already starts with the maker, action 107 answers maker and
		// model with the maker named once.
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("Acme X1");
		assertEquals("Acme X1", ask(107, ""));
		ShadowBuild.setModel("X1");
		assertEquals("Acme X1", ask(107, ""));
	}

	@Test
	public void networkAnswersFollowTheActiveNetwork() {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// A connected Wi-Fi network makes 64 and 104 answer Y; with no active network both answer
		// N.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("Y", ask(64, ""));
		assertEquals("Y", ask(104, ""));
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals("N", ask(64, ""));
		assertEquals("N", ask(104, ""));
	}

	@Test
	public void macAnswerIsTheSha1OfTheAddressBytes() throws Exception {
		WifiManager wifi = activity.getApplicationContext().getSystemService(WifiManager.class);
		ShadowWifiInfo info = shadowOf(wifi.getConnectionInfo());
		info.setMacAddress("AA:BB:CC:DD:EE:FF");
		// The expected value hashes the six raw address bytes, not the text. %040x prints the
		// 20-byte digest as 40 lowercase hex digits and keeps leading zeros.
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(new byte[] {(byte) 0xaa, (byte) 0xbb, (byte) 0xcc, (byte) 0xdd, (byte) 0xee, (byte) 0xff});
		assertEquals(String.format("%040x", new java.math.BigInteger(1, digest)), ask(66, ""));
		// An empty address yields an empty answer instead of a hash.
		info.setMacAddress("");
		assertEquals("", ask(66, ""));
	}
}
