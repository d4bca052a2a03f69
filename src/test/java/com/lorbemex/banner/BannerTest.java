/*
 * Robolectric tests of the banner. BannerView loads an ad from the local server, shows its image,
 * opens that ad's store page on click, and loads the next ad each time the main looper's clock
 * passes the refresh period. The flipper test checks that BannerFlipperView steps through its
 * children on its own, while BannerImageAdView waits for load().
 */
package com.lorbemex.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lorbemex.Await;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import adserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void serveAgain() {
		StubAdServer.failing = false;
	}

	private void refresh() {
		// Advances the paused main looper's clock by one refresh period, which runs the banner's
		// scheduled reload at once instead of waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerAdLoader.REFRESH_MILLIS));
	}

	private String clickedStorePage(BannerView banner) {
		banner.performClick();
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void bannerViewShowsEachAdInTurnAndKeepsItOnAFailure() throws Exception {
		StubAdServer.start(StubAdServer.SAMPLE_ROOT);
		BannerView banner = new BannerView(activity, "sampledev");
		activity.setContentView(banner);
		Await.until(() -> Await.shownWidth(banner) == 96);
		assertEquals("market://details?id=com.belnenex.sound.meter", clickedStorePage(banner));

		refresh();
		Await.until(() -> Await.shownWidth(banner) == 100);
		assertEquals("market://details?id=com.belnenex.bass.equalizer", clickedStorePage(banner));

		StubAdServer.failing = true;
		// With the server failing, the reload's request gets 500, and the banner keeps the
		// 100-pixel ad and its click target.
		refresh();
		Await.asyncTasks();
		assertEquals(100, Await.shownWidth(banner));
		assertEquals("market://details?id=com.belnenex.bass.equalizer", clickedStorePage(banner));
	}

	@Test
	public void flipperViewsAdvanceOnTheirTimers() {
		BannerFlipperView flipper = new BannerFlipperView(activity);
		BannerImageAdView imageAd = new BannerImageAdView(activity);
		for (int i = 0; i < 3; i++) {
			flipper.addView(new View(activity));
			imageAd.addView(new View(activity));
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The flipper has already moved from child 0 to 1 once queued work ran. It then advances
		// every 2000 ms and wraps from 2 back to 0, while the image ad stays at 0 until load().
		assertEquals(1, flipper.getDisplayedChild());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(2, flipper.getDisplayedChild());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(0, imageAd.getDisplayedChild());

		imageAd.load();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, imageAd.getDisplayedChild());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(2, imageAd.getDisplayedChild());
	}
}
