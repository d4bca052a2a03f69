/*
 * Robolectric tests of the ad views fed by the local ad server. Each test points http at the
 * sample folder, builds a fragment activity, creates a pager ad, list rows, an icon ad or an image
 * loader, and waits with Await until the images arrive. Results are checked through the width of
 * the bitmap each view shows and the store URL each click starts. RequestParser.apps and
 * ServerInteraction.connectionmode are static and carry over between calls.
 */
package com.lorbemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbemex.download.ImageLoader;
import com.lorbemex.download.LazyAdapter;
import com.lorbemex.iconad.IconAd;
import com.lorbemex.moreapp.Application;
import com.lorbemex.pagerad.AdFragment;
import com.lorbemex.pagerad.PagerAd;
import com.lorbemex.utility.RequestParser;
import com.lorbemex.utility.ServerInteraction;
import com.test.activity.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import adserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class ServerAdsTest {
	/**
	 * Requests to this host reach the sample folder through the proxy settings that
	 * StubAdServer.start sets.
	 */
	private static final String ADS = "http://adserver.example/promotion/images/";
	FragmentActivity activity;

	@Before
	public void setUp() throws Exception {
		StubAdServer.start(StubAdServer.SAMPLE_ROOT);
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	@After
	public void serveAgain() {
		// failing is static, so if it were left set, every request in later tests would get 500.
		StubAdServer.failing = false;
	}

	/** The sample list as the ad server sends it, without the installed app. */
	private ArrayList<Application> sampleApps() throws Exception {
		// The sample response is JSON whose "adjson" field holds the app list as a string, which
		// parseMoreApp reads into the static RequestParser.apps.
		String response = new String(Files.readAllBytes(Paths.get(StubAdServer.SAMPLE_ROOT, "promotion/interstitialad.php")), "UTF-8");
		RequestParser.parseMoreApp(new JSONObject(response).getString("adjson"));
		RequestParser.filterInstalledApps(activity);
		return RequestParser.apps;
	}

	private ViewPager pager() {
		ViewPager pager = new ViewPager(activity);
		// FragmentPagerAdapter adds its pages into the container by id, so the pager must have an
		// id set before its adapter is used.
		pager.setId(0x7f0f0001);
		activity.setContentView(pager);
		// The PagerAd is not kept: it sets the pager's adapter itself once the list arrives, which
		// is why the tests wait for getAdapter to become non-null.
		new PagerAd(activity, "sampledev", pager, activity.getSupportFragmentManager());
		return pager;
	}

	/** Width of the image an AdFragment page shows (its view comes wrapped by the FragmentManager). */
	private static int page(ViewPager pager, int index) {
		return Await.shownWidth((ImageView) ((ViewGroup) pager.getChildAt(index)).getChildAt(0));
	}

	@Test
	public void pagerAdShowsOneFeatureGraphicPerAppNotInstalled() throws Exception {
		ViewPager pager = pager();
		Await.until(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		// The two sample feature graphics are 96 and 100 pixels wide, so a sum of 196 means both
		// pages loaded, whichever child holds which.
		Await.until(() -> pager.getChildCount() == 2 && page(pager, 0) + page(pager, 1) == 96 + 100);
		// after a rotation the FragmentManager makes each page again from its class name and arguments
		Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		// Passes only if page 1 can load its 100-pixel graphic from its arguments alone, without
		// any state the adapter set on the original instance.
		Fragment restored = Fragment.instantiate(activity, AdFragment.class.getName(), page.getArguments());
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, restored).commit();
		Await.until(() -> restored.getView() != null && Await.shownWidth((ImageView) ((ViewGroup) restored.getView()).getChildAt(0)) == 100);
	}

	@Test
	public void lazyAdapterRowsByConnectionModeAndStoreClick() throws Exception {
		ArrayList<Application> apps = sampleApps();
		ListView list = new ListView(activity);
		// Mode 1 gives a feature-graphic row: the large image is visible, the icon is gone, and
		// row 1 loads the 100-pixel graphic.
		ServerInteraction.connectionmode = 1;
		View row = new LazyAdapter(activity, apps).getView(1, null, list);
		ImageView graphic = (ImageView) row.findViewById(R.id.image);
		assertEquals(View.VISIBLE, graphic.getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.moreapp_icon).getVisibility());
		Await.until(() -> Await.shownWidth(graphic) == 100);

		ServerInteraction.connectionmode = 2;
		LazyAdapter adapter = new LazyAdapter(activity, apps);
		row = adapter.getView(0, null, list);
		ImageView icon = (ImageView) row.findViewById(R.id.moreapp_icon);
		// In mode 2, row 0 shows the name Sound Meter, the shared description string and its
		// 48-pixel icon.
		assertEquals("Sound Meter", ((TextView) row.findViewById(R.id.moreapp_appname)).getText().toString());
		assertEquals(activity.getString(R.string.moreapp_description), ((TextView) row.findViewById(R.id.moreapp_decription)).getText().toString());
		Await.until(() -> Await.shownWidth(icon) == 48);

		// Opens the store page of the app in row 1; the referrer is URL-encoded into a single
		// query parameter, and Robolectric records the started intent instead of launching it.
		adapter.setOnclick(1);
		assertEquals("market://details?id=com.belnenex.bass.equalizer&referrer=utm_source%3Dmoreapp%26utm_medium%3D2"
				+ "%26utm_term%3Dcom.belnenex.bass.equalizer%26utm_content%3Dbuttonclick%26utm_campaign%3Dwinner",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void iconAdShowsTheFirstAppNotInstalledAndOpensItsStorePage() throws Exception {
		ImageView view = new ImageView(activity);
		new IconAd(activity, "sampledev", view);
		Await.until(() -> Await.shownWidth(view) == 48);
		view.performClick();
		assertEquals("market://details?id=com.belnenex.sound.meter", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void failedRequestsShowNothingNew() throws Exception {
		StubAdServer.failing = true;
		// Empties the shared list, so no app list parsed earlier in this JVM can feed the icon ad.
		RequestParser.apps = new ArrayList<Application>();
		ImageView image = new ImageView(activity);
		new ImageLoader(activity).DisplayImage(ADS + "meter_icon.png", image);
		ImageView icon = new ImageView(activity);
		new IconAd(activity, "sampledev", icon);
		ViewPager pager = pager();
		// Waits until the background tasks the three loaders queued before it have finished and
		// posted their results.
		Await.asyncTasks();
		assertEquals(0, pager.getAdapter().getCount());
		assertNull(icon.getDrawable());
		assertFalse(icon.hasOnClickListeners());
		// The failed download still leaves a 1-pixel-wide bitmap in the view, not the 48-pixel
		// icon that a served request gives.
		assertEquals(1, Await.shownWidth(image));
	}
}
