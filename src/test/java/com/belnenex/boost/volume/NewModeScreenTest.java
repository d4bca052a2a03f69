/*
 * Robolectric tests of NewModeScreen and ModeService against the shared preferences file
 * "setting". There, modeNames lists names each ended by '!', each name keys a
 * "music:phone:alarm:notification" level string, and four plain keys hold the default levels. The
 * helpers drive the screen through its modeContainer rows and through the dialogs it opens, taking
 * each dialog as the latest one Robolectric recorded. Every test builds a fresh activity after
 * setUp has started the stub ad server and stored two modes, Home and Work.
 */
package com.belnenex.boost.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

import adserver.StubAdServer;

@RunWith(RobolectricTestRunner.class)
public class NewModeScreenTest {
	SharedPreferences setting;

	@Before
	public void setUp() throws Exception {
		StubAdServer.start(StubAdServer.SAMPLE_ROOT);
		setting = RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Home's string means music 1, phone 2, alarm 3, notification 4, as the alarm test
		// confirms. commit writes synchronously, so the values are in place before the screen
		// reads them.
		setting.edit().putString("modeNames", "Home!Work!").putString("Home", "1:2:3:4").putString("Work", "5:4:3:2")
				.putInt("music", 6).putInt("phone", 1).putInt("alarm", 2).putInt("notification", 3).commit();
	}

	private NewModeScreen start() {
		// setup runs create, start and resume, so the rows exist when this returns.
		return Robolectric.buildActivity(NewModeScreen.class).setup().get();
	}

	/** The shown rows' names, in order. */
	private static String rows(NewModeScreen screen) {
		// Builds the same '!'-terminated form that modeNames uses, so one string compares the
		// screen with storage.
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < screen.modeContainer.getChildCount(); i++) {
			View row = screen.modeContainer.getChildAt(i);
			// Only visible rows count, so a row hidden after a deletion is left out.
			if (row.getVisibility() == View.VISIBLE)
				names.append(((TextView) row.findViewById(R.id.textnew)).getText()).append('!');
		}
		return names.toString();
	}

	/**
	 * Returns the view with the given id inside the visible row labelled name; it throws when no
	 * such row is visible, so a deleted or renamed mode fails the test loudly.
	 */
	private static View row(NewModeScreen screen, String name, int id) {
		for (int i = 0; i < screen.modeContainer.getChildCount(); i++) {
			View row = screen.modeContainer.getChildAt(i);
			if (row.getVisibility() == View.VISIBLE && name.equals(((TextView) row.findViewById(R.id.textnew)).getText().toString()))
				return row.findViewById(id);
		}
		throw new AssertionError("no row " + name);
	}

	/**
	 * Sets the name and the four sliders in stored order, then presses save; a refusal shows up as
	 * the latest AlertDialog.
	 */
	private static void fill(Dialog dialog, String name, int music, int phone, int alarm, int notification) {
		((EditText) dialog.findViewById(R.id.modeedit)).setText(name);
		((SeekBar) dialog.findViewById(R.id.music)).setProgress(music);
		((SeekBar) dialog.findViewById(R.id.phone)).setProgress(phone);
		((SeekBar) dialog.findViewById(R.id.alarm)).setProgress(alarm);
		((SeekBar) dialog.findViewById(R.id.notification)).setProgress(notification);
		// Save validates and stores in one click, so the callers' checks run right after this
		// returns.
		dialog.findViewById(R.id.save).performClick();
	}

	private static void deleteRow(NewModeScreen screen, String name) {
		row(screen, name, R.id.close).performClick();
		// The close button only asks; the positive button confirms, and idling runs what the
		// confirmation queued.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsOneRowPerStoredMode() {
		// One row per stored name, in stored order.
		assertEquals("Home!Work!", rows(start()));
	}

	@Test
	public void addStartsAtTheStoredLevelsAndStoresTheMode() {
		NewModeScreen screen = start();
		screen.addButton.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A new mode starts at the stored defaults: music 6 and notification 3 from setUp.
		assertEquals(6, ((SeekBar) dialog.findViewById(R.id.music)).getProgress());
		assertEquals(3, ((SeekBar) dialog.findViewById(R.id.notification)).getProgress());
		fill(dialog, "Night", 2, 1, 0, 1);
		// New names are appended after the existing ones, both in storage and on screen.
		assertEquals("Home!Work!Night!", setting.getString("modeNames", ""));
		assertEquals("2:1:0:1", setting.getString("Night", ""));
		assertEquals("Home!Work!Night!", rows(screen));
	}

	@Test
	public void addRefusesAnEmptyOrExistingName() {
		NewModeScreen screen = start();
		screen.addButton.performClick();
		fill(ShadowDialog.getLatestDialog(), "", 1, 1, 1, 1);
		// An empty name is refused with a message.
		assertEquals("Please Enter Mode Name!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		screen.addButton.performClick();
		fill(ShadowDialog.getLatestDialog(), "Work", 1, 1, 1, 1);
		assertEquals("Mode name exists,please change the name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		screen.addButton.performClick();
		// '!' ends each name in modeNames, so Gym!Pool would read back as two modes; it is
		// refused.
		fill(ShadowDialog.getLatestDialog(), "Gym!Pool", 1, 1, 1, 1);
		assertEquals("Mode name can not contain !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// After the three refusals, the stored list, Work's levels and the rows are all unchanged.
		assertEquals("Home!Work!", setting.getString("modeNames", ""));
		assertEquals("5:4:3:2", setting.getString("Work", ""));
		assertEquals("Home!Work!", rows(screen));
	}

	@Test
	public void editRenamesAndStoresNewLevels() {
		NewModeScreen screen = start();
		// Clicking a row's base opens the edit dialog with that mode's levels; phone 4 comes from
		// Work's 5:4:3:2.
		row(screen, "Work", R.id.textnewbase).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(4, ((SeekBar) dialog.findViewById(R.id.phone)).getProgress());
		fill(dialog, "Office", 7, 3, 2, 1);
		// Renaming keeps the position: Office takes Work's place in the list.
		assertEquals("Home!Office!", setting.getString("modeNames", ""));
		assertEquals("7:3:2:1", setting.getString("Office", ""));
		assertEquals("Home!Office!", rows(screen));
	}

	@Test
	public void editRefusesAnEmptyOrAnotherModesNameAndKeepsTheMode() {
		NewModeScreen screen = start();
		row(screen, "Work", R.id.textnewbase).performClick();
		fill(ShadowDialog.getLatestDialog(), "", 1, 1, 1, 1);
		assertEquals("Please Enter Mode Name!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		row(screen, "Work", R.id.textnewbase).performClick();
		// Taking another mode's name is refused like a duplicate in the add dialog.
		fill(ShadowDialog.getLatestDialog(), "Home", 1, 1, 1, 1);
		assertEquals("Mode name exists,please change the name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Home's levels survive the refused rename.
		assertEquals("1:2:3:4", setting.getString("Home", ""));
		assertEquals("Home!Work!", rows(screen));
		// a row added now has its own handler
		screen.addButton.performClick();
		fill(ShadowDialog.getLatestDialog(), "Night", 1, 1, 1, 1);
		row(screen, "Night", R.id.textnewbase).performClick();
		// An empty name on the newly added row is refused too, so the list still reads
		// Home!Work!Night!.
		fill(ShadowDialog.getLatestDialog(), "", 2, 2, 2, 2);
		assertEquals("Home!Work!Night!", setting.getString("modeNames", ""));

		// keeping its name, only the levels change
		row(screen, "Work", R.id.textnewbase).performClick();
		fill(ShadowDialog.getLatestDialog(), "Work", 0, 1, 0, 1);
		// Saving under the same name moves the mode to the end: Home!Work!Night! becomes
		// Home!Night!Work!.
		assertEquals("Home!Night!Work!", setting.getString("modeNames", ""));
		assertEquals("0:1:0:1", setting.getString("Work", ""));
	}

	@Test
	public void deleteKeepsTheOthersAlsoAfterARestart() {
		// Overrides setUp's list with three modes, so both a first and a last deletion can be
		// checked.
		setting.edit().putString("modeNames", "Home!Work!Gym!").commit();
		NewModeScreen screen = start();
		deleteRow(screen, "Home");
		assertEquals("Work!Gym!", setting.getString("modeNames", ""));
		assertEquals("Work!Gym!", rows(screen));

		// A new activity reads the list back from storage, which shows the deletion was saved.
		screen = start();
		assertEquals("Work!Gym!", rows(screen));
		// Deleting the last entry leaves Work! alone.
		deleteRow(screen, "Gym");
		assertEquals("Work!", setting.getString("modeNames", ""));
		assertEquals("Work!", rows(screen));
	}

	@Test
	public void timeButtonStoresTheTimeAndStartsModeService() {
		NewModeScreen screen = start();
		row(screen, "Home", R.id.time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The picked time is stored under the mode name plus h and plus m.
		assertEquals(7, setting.getInt("Homeh", -1));
		assertEquals(30, setting.getInt("Homem", -1));
		// The service is told which mode through viewTag and gets its alarm time under the name
		// plus time.
		Intent service = shadowOf(screen).getNextStartedService();
		assertEquals(ModeService.class.getName(), service.getComponent().getClassName());
		assertEquals("Home", service.getStringExtra("viewTag"));
		// Expected is today at 7:30:00; milliseconds are not cleared and the two clocks are read
		// at different moments, so the check allows 2 s.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 7);
		today.set(Calendar.MINUTE, 30);
		today.set(Calendar.SECOND, 0);
		long time = service.getLongExtra("Hometime", 0);
		assertTrue(Math.abs(time - today.getTimeInMillis()) < 2000);
	}

	@Test
	public void modeServiceAppliesTheModeWhenItsAlarmFires() {
		Context context = RuntimeEnvironment.getApplication();
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// The extras are those the screen sends for Home, with a fixed trigger time so the
		// schedule can be checked exactly.
		Intent intent = new Intent(context, ModeService.class).putExtra("viewTag", "Home").putExtra("Hometime", 123456789L);
		ServiceController<ModeService> service = Robolectric.buildService(ModeService.class, intent).create();
		// restarted after a kill, the service gets this intent back, not null
		assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(intent, 0, 1));

		// The alarm is set exactly at the passed time.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(123456789L, alarm.getTriggerAtMs());
		// Firing and idling applies Home's stored 1:2:3:4 to music, voice call, alarm and
		// notification, in that order.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_ALARM));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));

		// After destroy, no alarm is left scheduled.
		service.destroy();
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void menuShowsOnlyOnWifiAndAsksMobileCore() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// On mobile data the menu button is invisible.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(View.INVISIBLE, start().findViewById(R.id.menu).getVisibility());

		// On Wi-Fi a newly built screen shows the menu.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		View menu = start().findViewById(R.id.menu);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// interstitialRequests is a static counter that carries across tests, so the check is
		// relative to this baseline.
		int requests = MobileCore.interstitialRequests;
		menu.performClick();
		// One click asks once.
		assertEquals(requests + 1, MobileCore.interstitialRequests);
	}

	@Test
	public void backShowsALoadedInterstitialElseClosesThroughMobileCore() {
		NewModeScreen screen = start();
		// With default fills the interstitial is ready after setup; back shows it and finishes.
		assertTrue(screen.interstitialAd.isLoaded());
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// Showing consumes the loaded ad.
		assertFalse(screen.interstitialAd.isLoaded());

		// Makes the next load fail, so back falls through to MobileCore.
		InterstitialAd.setNextFills(InterstitialAd.FAIL);
		screen = start();
		int requests = MobileCore.interstitialRequests;
		screen.onBackPressed();
		assertEquals(requests + 1, MobileCore.interstitialRequests);
		// The close waits for the main looper: the screen is not finishing until the looper is
		// idled.
		assertFalse(screen.isFinishing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
