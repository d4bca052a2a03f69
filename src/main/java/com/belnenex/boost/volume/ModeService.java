package com.belnenex.boost.volume;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;

import java.security.SecureRandom;

/**
 * Applies stored volume levels at a scheduled time. Each start sets a one-shot RTC alarm, and when
 * it fires the receiver reads the preset stored under viewTag and sets four streams.
 */
public class ModeService extends Service {
	String viewTag;
	PendingIntent alarmIntent;
	SharedPreferences settings;
	AudioManager audioManager;
	AlarmManager alarmManager;
	BroadcastReceiver volumeReceiver;
	/**
	 * Random per instance; the receiver ignores broadcasts without this token, so only this
	 * service's own alarm changes volumes.
	 */
	final String alarmToken = Long.toString(new SecureRandom().nextLong());
	
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {  
    	settings=getSharedPreferences("setting", MODE_PRIVATE);
    	
        //Get key
        viewTag=intent.getStringExtra("viewTag");
        // Alarm time in epoch milliseconds, stored under viewTag + "time". A missing extra gives
        // 0, a past time, so the alarm fires at once.
        long alarmTime=intent.getLongExtra(viewTag+"time", 0L);
        
        audioManager= (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // A second start replaces the receiver of the first, so one receiver answers the alarm.
        if(volumeReceiver!=null) unregisterReceiver(volumeReceiver);
      //receive method when alarming  
        volumeReceiver= new BroadcastReceiver() {

        	@Override
        	public final void onReceive(Context context, Intent modeIntent) {
        		if (!alarmToken.equals(modeIntent.getStringExtra("token"))) {
        			return;
        		}
        		// The stored preset holds four levels in the order music:voice:alarm:notification,
        		// for example "7:3:5:4".
        		String[] levels=settings.getString(viewTag,"").split(":");
     	    
        		// FLAG_SHOW_UI makes the system volume panel appear on each change.
        		audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, Integer.parseInt(levels[0]), AudioManager.FLAG_SHOW_UI);
        		audioManager.setStreamVolume( AudioManager.STREAM_VOICE_CALL, Integer.parseInt(levels[1]), AudioManager.FLAG_SHOW_UI);
        		audioManager.setStreamVolume( AudioManager.STREAM_ALARM, Integer.parseInt(levels[2]), AudioManager.FLAG_SHOW_UI);
        		audioManager.setStreamVolume( AudioManager.STREAM_NOTIFICATION, Integer.parseInt(levels[3]), AudioManager.FLAG_SHOW_UI);
        	}
        };
        registerReceiver(volumeReceiver,new IntentFilter("com.example.wakeywakey"));
        Intent wakeIntent=new Intent("com.example.wakeywakey");
        // Restricts the broadcast to this app's own receivers.
        wakeIntent.setPackage(getPackageName());
        wakeIntent.putExtra("token", alarmToken);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its token
        // extra on each start.
        alarmIntent=PendingIntent.getBroadcast(this, 0,wakeIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager=(AlarmManager) getSystemService(ALARM_SERVICE);
    	//Start time（millisecond
        alarmManager.set(AlarmManager.RTC, alarmTime, alarmIntent);
        
        // Asks the system to recreate the service if it is killed, handing this intent back so that
        // the alarm and its receiver are set again.
        return START_REDELIVER_INTENT;
    }
    
    //Destroy service（Exit service
    @Override
    public void onDestroy(){
    	super.onDestroy();
    	
    	//Close alarm
    	alarmManager.cancel(alarmIntent);
    	//Destroy broadcasting
    	unregisterReceiver(volumeReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
