/*
 * Robolectric tests of WelcomeScreen. Its four sliders mirror and set the music, voice call, alarm
 * and notification volumes; booster raises all four to the maximum; create stores the slider
 * positions and opens NewModeScreen. The back key and the ads go through the InterstitialAd and
 * MobileCore classes. Those classes keep static counters and a queue of next fills, so each ad
 * test records a baseline first and checks differences from it.
 */
package com.belnenex.boost.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.lorbemex.Await;
import com.lorbemex.ads.Ad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import adserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeScreenTest {
	/**
	 * The order matches the slider fields and the stored level order.
	 */
	private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_VOICE_CALL,
			AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION};
	AudioManager audio;

	@Before
	public void setUp() throws Exception {
		StubAdServer.start(StubAdServer.SAMPLE_ROOT);
		audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	private WelcomeScreen start() {
		return Robolectric.buildActivity(WelcomeScreen.class).setup().get();
	}

	@Test
	public void slidersShowTheStreamsAndMovingOneSetsItsStream() {
		// Volumes 1 to 4 are set before the screen is built, so the sliders must read them at
		// creation.
		for (int i = 0; i < 4; i++)
			audio.setStreamVolume(STREAMS[i], i + 1, 0);
		WelcomeScreen screen = start();
		assertEquals(1, screen.musicSlider.getProgress());
		assertEquals(2, screen.phoneSlider.getProgress());
		assertEquals(3, screen.alarmSlider.getProgress());
		assertEquals(4, screen.notificationSlider.getProgress());

		// Each slider moves down by one, so the streams should read 0 to 3, checked by index
		// below.
		screen.musicSlider.setProgress(0);
		screen.phoneSlider.setProgress(1);
		screen.alarmSlider.setProgress(2);
		screen.notificationSlider.setProgress(3);
		for (int i = 0; i < 4; i++)
			assertEquals(i, audio.getStreamVolume(STREAMS[i]));
	}

	@Test
	public void boosterPutsAllFourStreamsAtTheirMaximum() {
		WelcomeScreen screen = start();
		// One click raises every stream to its own maximum.
		screen.boosterButton.performClick();
		for (int stream : STREAMS)
			assertEquals(audio.getStreamMaxVolume(stream), audio.getStreamVolume(stream));
		// The alarm slider also moves to the maximum, so the screen updates its sliders as well as
		// the streams.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), screen.alarmSlider.getProgress());
	}

	@Test
	public void createStoresThePositionsAndOpensNewModeScreen() {
		WelcomeScreen screen = start();
		screen.musicSlider.setProgress(5);
		screen.phoneSlider.setProgress(1);
		screen.alarmSlider.setProgress(2);
		screen.notificationSlider.setProgress(3);
		// Stores the positions under music, phone, alarm and notification, which NewModeScreen
		// uses as the starting levels for a new mode.
		screen.createButton.performClick();

		SharedPreferences setting = screen.getSharedPreferences("setting", Context.MODE_PRIVATE);
		assertEquals(5, setting.getInt("music", -1));
		assertEquals(1, setting.getInt("phone", -1));
		assertEquals(2, setting.getInt("alarm", -1));
		assertEquals(3, setting.getInt("notification", -1));
		assertEquals(NewModeScreen.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsMenuInflates() {
		RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		// Returning true shows the menu; its first item must be menu_settings.
		assertTrue(start().onCreateOptionsMenu(menu));
		assertEquals(R.id.menu_settings, menu.getItem(0).getItemId());
	}

	@Test
	public void backClosesOnMobileCoreConfirmation() {
		WelcomeScreen screen = start();
		// Back does not finish at once; the close finishes only after the main looper runs.
		screen.onBackPressed();
		assertFalse(screen.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void iconAdShowsAndAnAdmobFillStartsTheNextLoad() throws Exception {
		int loads = InterstitialAd.loadsStarted;
		int requests = MobileCore.interstitialRequests;
		WelcomeScreen screen = start();
		assertEquals("YOUR_MOBILECORE_APP_ID", MobileCore.appId);
		// Setup starts exactly two loads, leaves the interstitial ready, and makes no MobileCore
		// request.
		assertEquals(loads + 2, InterstitialAd.loadsStarted);
		assertTrue(screen.interstitialAd.isLoaded());
		assertEquals(requests, MobileCore.interstitialRequests);
		ImageView icon = (ImageView) screen.findViewById(R.id.iconad);
		// Waits for the background request and the download until the icon is shown 48 wide.
		Await.until(() -> Await.shownWidth(icon) == 48);
	}

	@Test
	public void inHouseFillLoadsAgainThroughAdScreenListener() {
		int loads = InterstitialAd.loadsStarted;
		int requests = MobileCore.interstitialRequests;
		// Makes the next fill report the in-house type instead of AdMob.
		InterstitialAd.setNextFills(Ad.ADINVENTRY_BELNENEX_TYPE);
		WelcomeScreen screen = start();
		// filled again and shown; the opened ad asks MobileCore for its own
		assertEquals(loads + 2, InterstitialAd.loadsStarted);
		// Not loaded, because the in-house fill was shown.
		assertFalse(screen.interstitialAd.isLoaded());
		assertEquals(requests + 1, MobileCore.interstitialRequests);

		// the second load fails: MobileCore is asked instead
		InterstitialAd.setNextFills(Ad.ADINVENTRY_BELNENEX_TYPE, InterstitialAd.FAIL);
		screen = start();
		assertFalse(screen.interstitialAd.isLoaded());
		// Counts run from the first baseline, so +2 means this second screen added exactly one
		// request.
		assertEquals(requests + 2, MobileCore.interstitialRequests);
	}
}
