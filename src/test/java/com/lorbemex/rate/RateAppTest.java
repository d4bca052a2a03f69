/*
 * Robolectric tests of RateApp. They check the star-rating dialog, which lights stars up to the
 * clicked one and stores the choice, and the three-button rate prompt, which reports its action to
 * a RateListener, sets or clears the rated flag and may finish the activity. They also cover the
 * launch counter and the redirect to the store. Ratings, counters and the rated flag are read back
 * through RateApp's own getters, so they persist per activity context across calls in a test.
 */
package com.lorbemex.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import com.test.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateAppTest {
	/**
	 * Both the rate button and redirectToMarket open this page.
	 */
	private static final String STORE_PAGE = "market://details?id=com.belnenex.boost.volume";
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static int star(Dialog dialog, int id) {
		// Robolectric records which drawable resource built the button's image, which tells a lit
		// star from an unlit one.
		return shadowOf(((ImageButton) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void experienceRatingLightsStarsUpToTheClickedOneAndStoresIt() {
		RateApp.getExperienceRating(activity, "How was it?");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("How was it?", ((TextView) dialog.findViewById(R.id.popup_message)).getText().toString());
		// Clicking star 3 lights stars 1 to 3 and leaves 4 and 5 unlit, and submitting stores 3.
		dialog.findViewById(R.id.rate3).performClick();
		assertEquals(R.drawable.star_clickstate, star(dialog, R.id.rate1));
		assertEquals(R.drawable.star_clickstate, star(dialog, R.id.rate3));
		assertEquals(R.drawable.stardifault, star(dialog, R.id.rate4));
		assertEquals(R.drawable.stardifault, star(dialog, R.id.rate5));
		dialog.findViewById(R.id.submit_response).performClick();
		assertEquals(3, RateApp.getRating(activity));
		assertFalse(dialog.isShowing());

		RateApp.getExperienceRating(activity, "Again?");
		// A new dialog submitted with no star clicked stores a rating of 1, not the earlier 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_response).performClick();
		assertEquals(1, RateApp.getRating(activity));
	}

	private List<Integer> choose(int button, boolean finish) {
		final List<Integer> actions = new ArrayList<Integer>();
		// Clears the flag first, so each choice starts from an unrated app and its effect on
		// isRated can be seen.
		RateApp.rated(activity, false);
		RateApp.showRateOption(activity, finish, null, new RateListener() {
			public void onRateClickListener(int action) {
				actions.add(action);
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Runs the work the click posted, such as the listener call or finishing the activity,
		// before the actions are read.
		shadowOf(Looper.getMainLooper()).idle();
		return actions;
	}

	@Test
	public void rateOptionTellsItsActionAndMarksTheAppRated() {
		// The negative button is the rate action: it opens the store page and marks the app rated.
		assertEquals(RateApp.ACTION_RATE, (int) choose(DialogInterface.BUTTON_NEGATIVE, false).get(0));
		assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(RateApp.isRated(activity));

		assertEquals(RateApp.ACTION_NEEDWORK, (int) choose(DialogInterface.BUTTON_NEUTRAL, false).get(0));
		assertTrue(RateApp.isRated(activity));

		// The positive button cancels and leaves the app unrated; it finishes the activity only
		// when finish is true, as the next call shows.
		assertEquals(RateApp.ACTION_CANCEL, (int) choose(DialogInterface.BUTTON_POSITIVE, false).get(0));
		assertFalse(RateApp.isRated(activity));
		assertFalse(activity.isFinishing());

		choose(DialogInterface.BUTTON_POSITIVE, true);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void countersAndRedirectToMarket() {
		// Each call adds one to a count that getCounter reads back: two calls give 2.
		RateApp.incrementCounter(activity);
		RateApp.incrementCounter(activity);
		assertEquals(2, RateApp.getCounter(activity));
		RateApp.redirectToMarket(activity);
		assertEquals(STORE_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
