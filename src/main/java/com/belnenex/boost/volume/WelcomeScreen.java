/*
 * Binds four sliders to the music, voice call, alarm and notification stream volumes and writes
 * each slider change straight to AudioManager, showing the system volume UI. A booster button
 * pushes all four sliders to their stream maximum. A create button stores the current positions in
 * the "setting" preferences and then opens NewModeScreen. onCreate must run before onStart,
 * because onStart reads the sliders and audio manager that onCreate assigns. An icon ad, a
 * MobileCore exit interstitial and an inherited interstitial listener are also set up here.
 */
package com.belnenex.boost.volume;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.lorbemex.iconad.IconAd;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

public class WelcomeScreen extends AdScreen {

	SeekBar musicSlider;
	SeekBar phoneSlider;
	SeekBar alarmSlider;
	SeekBar notificationSlider;

	AudioManager audioManager ;

	SharedPreferences.Editor preferencesEditor;

	int initialMusicVolume;

	Button boosterButton,createButton;

	@Override
	protected void onStart() {
		super.onStart();
		// Re-reads the live volumes each time the screen becomes visible, because hardware keys or
		// other apps may have changed them while it was hidden; a changed progress also fires the
		// listeners, which write the same value back.
		musicSlider.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		phoneSlider.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		alarmSlider.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
		notificationSlider.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		preferencesEditor = getSharedPreferences("setting", MODE_PRIVATE).edit();

		musicSlider = (SeekBar) findViewById(R.id.music);
		phoneSlider = (SeekBar) findViewById(R.id.phone);
		alarmSlider = (SeekBar) findViewById(R.id.alarm);
		notificationSlider = (SeekBar) findViewById(R.id.notification);
		boosterButton = (Button) findViewById(R.id.booster);
		createButton = (Button) findViewById(R.id.create);

		// Each slider's max is its stream's own maximum index, so progress maps one to one onto a
		// volume step; e.g. a stream with max 15 gives a slider from 0 to 15.
		musicSlider.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		phoneSlider.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
		alarmSlider.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		notificationSlider.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));

		initialMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		musicSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,	boolean fromUser) {
				// Runs for any progress change, not only drags, since fromUser is ignored; this is
				// how the booster button and onStart move the real volume just by calling
				// setProgress.
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});

		phoneSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser ) {
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, AudioManager.FLAG_SHOW_UI);
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});

		alarmSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser ) {
				audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress,AudioManager.FLAG_SHOW_UI);
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});

		notificationSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser ) {
				audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, AudioManager.FLAG_SHOW_UI);
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});

		boosterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only moves the sliders; the volume change itself happens in the slider listeners
				// above, so this works only while those listeners are attached.
				musicSlider.setProgress(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				phoneSlider.setProgress(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
				alarmSlider.setProgress(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
				notificationSlider.setProgress(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			}
		});

		createButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Positions are saved under fixed keys that any reader of the "setting"
				// preferences must match.
				preferencesEditor.putInt("music", musicSlider.getProgress());
				preferencesEditor.putInt("phone", phoneSlider.getProgress());
				preferencesEditor.putInt("alarm", alarmSlider.getProgress());
				preferencesEditor.putInt("notification", notificationSlider.getProgress());
				// commit writes synchronously, so the values are stored before the next screen
				// starts.
				preferencesEditor.commit();
				Intent i = new Intent(WelcomeScreen.this , NewModeScreen.class);
				startActivity(i);
			}
		});

		new IconAd(this, "sampledev", (ImageView) findViewById(R.id.iconad));

		// MobileCore is initialised for the interstitial unit in production logging mode;
		// onBackPressed relies on this having run to show its exit interstitial.
		MobileCore.init(this, "YOUR_MOBILECORE_APP_ID", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL);

		loadAdmobInterstitial();
		Log.d("test" , "setAdmobInterstitialListenerWithDefaultAd");


	// Whenever the inherited interstitial finishes loading, its ad type picks the next load: the
	// AdMob type calls loadAdmobInterstitial again, the other listed type loads through
	// belnenexInterstitialAdListener, and any other type does nothing.
	interstitialAd.setAdListener(new AdListener()
	{
		public void onAdLoaded()
		{
			Log.d("test" , "onAdLoaded");
			if(interstitialAd.getAdType() == com.lorbemex.ads.Ad.ADINVENTRY_ADMOB_TYPE)
			{
				loadAdmobInterstitial();
			}
			else if (interstitialAd.getAdType() == com.lorbemex.ads.Ad.ADINVENTRY_BELNENEX_TYPE)
				interstitialAd.loadInterstital(belnenexInterstitialAdListener);
		};
	});


	}


	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity closes only when MobileCore calls
		// back onConfirmation after its exit interstitial.
		MobileCore.showInterstitial(WelcomeScreen.this, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT, new CallbackResponse() {
			public void onConfirmation(CallbackResponse.TYPE arg0) {
				finish();
			}
		});
		return;
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

}
