/*
 * Keeps named volume modes, each a set of music, call, alarm and notification levels, as rows in a
 * list. The "modeNames" preference holds every name followed by "!", and each name's own key holds
 * "music:phone:alarm:notification"; onCreate rebuilds the rows from these. Adding and editing both
 * end in saveMode, which checks the name, stores it and appends a row with delete, edit and time
 * handlers. modeViews and modeNames are kept so one index names the same mode in both. A time tap
 * sets selectedTag and opens a TimePickerDialog; a pick stores the hour and minute and starts
 * ModeService.
 */
package com.belnenex.boost.volume;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorbemex.iconad.IconAd;
import com.lorbemex.utility.ServerInteraction;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class NewModeScreen extends AdScreen{
	
	/**
	 * Holds one inflated row per mode, in the same order as modeViews.
	 */
	LinearLayout modeContainer;
	Button addButton;
	/**
	 * The add dialog and the latest edit dialog; each field gets a new Dialog every time its
	 * dialog is opened.
	 */
	Dialog modeDialog,editDialog;
	Button saveButton,cancelButton;
	TextView itemText,closeButton;
	AudioManager audioManager;
	SeekBar musicBar,phoneBar,alarmBar,notificationBar;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	EditText modeNameEdit;
	LayoutInflater inflater;
	/**
	 * modeNames is kept aligned by index with modeViews; saveMode reloads it from the stored list
	 * after each add.
	 */
	ArrayList<String> modeNames,pendingNames;
	ArrayList<View> modeViews;
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout itemLayout;
	/**
	 * Gates the duplicate-name check in saveMode; the handlers here set it to true before saving.
	 */
	boolean checkDuplicate=true;
	/**
	 * dialogId grows by one per time tap; pickedHour and pickedMinute seed the next picker; hour,
	 * minute and second hold the clock time read last.
	 */
	private int dialogId = 1,pickedHour,pickedMinute,hour,minute,second;
	Calendar calendar=Calendar.getInstance();
	/**
	 * These formatters split the current time into 24-hour hour, minute and second text, which is
	 * parsed back to ints.
	 */
	SimpleDateFormat hourFormat=new SimpleDateFormat("HH");
	SimpleDateFormat minuteFormat=new SimpleDateFormat("mm");
	SimpleDateFormat secondFormat=new SimpleDateFormat("ss");													
	/**
	 * Tag of the row whose time button was tapped last; timeSetListener keys what it stores on it,
	 * so onModeTimeClick must run first.
	 */
	Object selectedTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmodelayout);
        
		// Seeds the clock fields; timeSetListener reads the clock again on each pick.
		hour=Integer.parseInt(hourFormat.format(calendar.getTime()));
		minute=Integer.parseInt(minuteFormat.format(calendar.getTime()));
		second=Integer.parseInt(secondFormat.format(calendar.getTime()));
		
		Log.i("curr","hour"+hourFormat.format(calendar.getTime()));
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// editor and preferences both point at the "setting" file, so a committed edit is seen by
		// the next getString.
		editor=getSharedPreferences("setting",MODE_PRIVATE).edit();
		preferences=getSharedPreferences("setting",MODE_PRIVATE);
		addButton=(Button) findViewById(R.id.addmode);
		modeContainer=(LinearLayout) findViewById(R.id.modebar);
		// One LayoutParams object serves every row: full width, wrapped height, 5 px margins above
		// and below.
		layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin=5;
		layoutParams.bottomMargin=5;
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		modeViews=new ArrayList<View>();
		modeNames=new ArrayList<String>();
		pendingNames=new ArrayList<String>();
		
		Log.i("toe", preferences.getString("modeNames", "null")+"oncreatecall");
		if(preferences.getString("modeNames", "")!="")
		{
			Log.i("toe", "calllif");
			// Example: "Work!Night!" splits into Work and Night, since split drops trailing empty
			// strings; any empty entry left between two "!" is skipped below.
			String[] storedNames=preferences.getString("modeNames", "").split("!");
			for(int i=0;i<storedNames.length;i++)
			{
				if(!storedNames[i].equals(""))
				{
				Log.i("toe", storedNames[i]);
				// The row fields are overwritten on each pass; each handler is attached before the
				// next pass and works from the clicked view, not from the fields.
				final View layout=inflater.inflate(R.layout.modeitems, null);
				itemText=(TextView) layout.findViewById(R.id.textnew);
				itemLayout=(RelativeLayout) layout.findViewById(R.id.textnewbase);
				closeButton=(Button) layout.findViewById(R.id.close);
				Button time=(Button) layout.findViewById(R.id.time);
				// The same String object goes on every tagged view of the row, because the delete
				// and edit handlers find a row by comparing tags with ==.
				itemText.setTag(storedNames[i]);
				itemText.setText(storedNames[i]);
				itemLayout.setTag(storedNames[i]);
				closeButton.setTag(storedNames[i]);
				layout.setTag(storedNames[i]);
				time.setTag(storedNames[i]);
				// View and name are added together, so index i names the same mode in modeViews
				// and modeNames.
				modeContainer.addView(layout, layoutParams);
				modeViews.add(layout);
				Log.i("view", ""+modeViews.size());
				modeNames.add(storedNames[i]);
				closeButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(final View view) {
						AlertDialog.Builder build=new AlertDialog.Builder(NewModeScreen.this);
						build.setTitle("Delete Mode");
						build.setMessage("Are You Sure You Want to delete this mode????");
						build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface di, int which) {
								// Scans for the row whose tag is the close button's tag, hides it,
								// and removes it from modeViews and, at the same index, from
								// modeNames; both tags are then set to "".
								for(int k=0;k<modeViews.size();k++)
								{	
									Log.i("tick", "viewarray"+modeViews.get(k).getTag()+"view"+view.getTag());
									if(view.getTag()==modeViews.get(k).getTag())
									{
										Log.i("tick",  "onequal");
										modeViews.get(k).setVisibility(View.GONE);
										modeViews.get(k).setTag("");
										view.setTag("");
										modeViews.remove(modeViews.get(k));
										
										modeNames.remove(modeNames.get(k));
										// The stored list is rebuilt from modeNames: cleared, then
										// each name appended with "!". Each append is committed at
										// once because the next one reads the stored value back;
										// e.g. [Work, Night] becomes "Work!" and then
										// "Work!Night!".
										editor.putString("modeNames","");
										editor.commit();
										for(int l=0;l<modeNames.size();l++)
										{
											editor.putString("modeNames", preferences.getString("modeNames", "")+modeNames.get(l)+"!");
											editor.commit();
										}
										
									}
								}
							}
						});
						build.setNegativeButton("No", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface di, int arg1) {
								di.dismiss();
							}
						});
						build.show();
					}
				});
				
				
				
				itemLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(final View view) {
						
						// The mode's own name leaves the stored list before saveMode runs, so the
						// duplicate-name check stays on and only catches another mode's name.
						checkDuplicate=true;
					    editDialog=new Dialog(NewModeScreen.this);
						editDialog.setCancelable(true);
						editDialog.setCanceledOnTouchOutside(true);
						editDialog.setContentView(R.layout.newmode);
						// Title and name box start with the row's tag text, so saving unchanged
						// keeps the same name.
						editDialog.setTitle(view.getTag()+"");
						 Button savebt=(Button) editDialog.findViewById(R.id.save);
						 Button cancelbt=(Button) editDialog.findViewById(R.id.cancel);
						 SeekBar music=(SeekBar) editDialog.findViewById(R.id.music);
						 SeekBar phone=(SeekBar) editDialog.findViewById(R.id.phone);
						 SeekBar alarm=(SeekBar) editDialog.findViewById(R.id.alarm);
						 final EditText modeName=(EditText) editDialog.findViewById(R.id.modeedit);
						 SeekBar notification=(SeekBar) editDialog.findViewById(R.id.notification);
						 
						 modeName.setText(view.getTag()+"");
						 // Each bar's max is set to its stream's maximum before the stored level
						 // is applied, so progress stays within that stream's range.
						 music.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
						 phone.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
						 alarm.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
						 notification.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));

						
						 Log.i("val in sp ", preferences.getString(view.getTag()+"", ""));
						// Example: a stored "7:3:5:4" sets the four bars to 7, 3, 5 and 4;
						// parseInt needs all four parts present and numeric.
						String[] levels=preferences.getString(view.getTag()+"", "").split(":");
						for(int i=0;i<levels.length;i++)
						{
							Log.i("val", ""+levels[i]);
						}
					 music.setProgress(Integer.parseInt(levels[0]));
					 phone.setProgress(Integer.parseInt(levels[1]));
					 alarm.setProgress(Integer.parseInt(levels[2]));
					 notification.setProgress(Integer.parseInt(levels[3]));
						 
						 editDialog.show();
						 
						 cancelbt.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								editDialog.dismiss();
								
							}
						});
						 savebt.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								// The old row and name are dropped first, then saveMode adds them
								// back under the name in the edit box. This is how a rename or a
								// changed level takes effect. A name that saveMode refuses keeps them.
								if(!refusesName(modeName.getText()+"", view.getTag()+""))
								for(int k=0;k<modeViews.size();k++)
								{	
									Log.i("tick", "viewarray"+modeViews.get(k).getTag()+"view"+view.getTag());
									// Same removal as the delete handler, keyed on the tapped
									// row's tag.
									if(view.getTag()==modeViews.get(k).getTag())
									{
										Log.i("tick",  "onequal");
										modeViews.get(k).setVisibility(View.GONE);
										modeViews.get(k).setTag("");
										view.setTag("");
										modeViews.remove(modeViews.get(k));
										
										modeNames.remove(modeNames.get(k));
										editor.putString("modeNames","");
										editor.commit();
										for(int l=0;l<modeNames.size();l++)
										{
											editor.putString("modeNames", preferences.getString("modeNames", "")+modeNames.get(l)+"!");
											editor.commit();
										}
										
									}
								}

								// saveMode runs even when refusesName said no; it then shows its
								// alert and writes nothing, and the old row, which was kept,
								// stays.
								saveMode(modeName.getText(),music,phone,alarm,notification);
								editDialog.dismiss();
							}
						});
					}
				});
				time.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						onModeTimeClick(view);
						
						
					}
				});
				}
			}
			
		}
		addButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				modeDialog=new Dialog(NewModeScreen.this);
				modeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				modeDialog.setCancelable(true);
				modeDialog.setCanceledOnTouchOutside(true);
				modeDialog.setContentView(R.layout.newmode);
				
				saveButton=(Button) modeDialog.findViewById(R.id.save);
				cancelButton=(Button) modeDialog.findViewById(R.id.cancel);
				musicBar=(SeekBar) modeDialog.findViewById(R.id.music);
				phoneBar=(SeekBar) modeDialog.findViewById(R.id.phone);
				alarmBar=(SeekBar) modeDialog.findViewById(R.id.alarm);
				modeNameEdit=(EditText) modeDialog.findViewById(R.id.modeedit);
				notificationBar=(SeekBar) modeDialog.findViewById(R.id.notification);
				musicBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				phoneBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
				alarmBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
				notificationBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
				// Bars start from the levels stored under music, phone, alarm and notification, or
				// 0 when a key is absent.
				musicBar.setProgress(preferences.getInt("music", 0));
				phoneBar.setProgress(preferences.getInt("phone", 0));
				alarmBar.setProgress(preferences.getInt("alarm", 0));
				notificationBar.setProgress(preferences.getInt("notification", 0));
				modeDialog.show();
				
				saveButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						checkDuplicate=true;
						saveMode(modeNameEdit.getText(),musicBar,phoneBar,alarmBar,notificationBar);
						
						// Closes whether or not saveMode accepted the name; saveMode's alert is a
						// separate dialog and stays up.
						modeDialog.dismiss();
					}
				});
				
				cancelButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						modeDialog.dismiss();
					}
				});
			}
		});

		
		
		new IconAd(this, "YOUR_ICONAD_ACCOUNT_ID", (ImageView)findViewById(R.id.iconad));
		
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);
		// The menu button is hidden, but keeps its click handler, when
		// ServerInteraction.isConnectedToWIFI returns false.
		if(!ServerInteraction.isConnectedToWIFI(NewModeScreen.this))
			findViewById(R.id.menu).setVisibility(View.INVISIBLE);
		
		findViewById(R.id.menu).setOnClickListener(new OnClickListener(){
 			public void onClick(View v){
 				MobileCore.showInterstitial(NewModeScreen.this, MobileCore.AD_UNIT_SHOW_TRIGGER.BUTTON_CLICK, null);
 			}		
 		});
		
		loadAdmobInterstitial();

	}
	
	/**
	 * Saves a mode from a name and four bars, unless the name is empty, holds "!" or, with
	 * checkDuplicate set, is already stored. On success it stores the name and levels, appends a
	 * row with its handlers, and reloads modeNames from storage.
	 */
	protected final void saveMode(Editable name,SeekBar music,SeekBar phone,SeekBar alarm,SeekBar notification) {

		boolean nameExists=false;
		
		
		if(preferences.getString("modeNames","")!="")
		{
		Log.i("tag", "not null");
		// Compares the text of name with each stored name; a match shows an alert and the loop
		// goes on. Example: with "Work!Night!" stored, saving Night sets nameExists and nothing is
		// written.
		String[] storedNames=preferences.getString("modeNames","").split("!");
		for(int i=0;i<storedNames.length;i++)
		{
			Log.i("tag", ""+storedNames[i]);
			if(storedNames[i].equals(""+name) && checkDuplicate)
			{
				nameExists=true;
				AlertDialog.Builder builder=new AlertDialog.Builder(NewModeScreen.this);
				builder.setMessage("Mode name exists,please change the name");
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
				builder.show();
			}

		}
		}
		boolean nameInvalid=false;
		// An empty name, or one holding the "!" that separates the stored names, is rejected with
		// its own alert. Both alerts may appear together.
		if((name+"").equals("") || (name+"").contains("!"))
		{
			nameInvalid=true;
			AlertDialog.Builder builder=new AlertDialog.Builder(NewModeScreen.this);
			builder.setTitle("Enter Name");
			builder.setMessage((name+"").contains("!") ? "Mode name can not contain !" : "Please Enter Mode Name!!");
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			});
			builder.show();
		}
		if( !nameExists && !nameInvalid)
		{
		// Appends the name and its "!" to the list, then writes the levels under the name's own
		// key, e.g. bars at 7, 3, 5 and 4 become "7:3:5:4".
		editor.putString("modeNames", preferences.getString("modeNames", "")+name+"!");
		editor.commit();
		editor.putString(name+"", music.getProgress()+":"+phone.getProgress()+":"+alarm.getProgress()+":"+notification.getProgress());
		editor.commit();
		
		final View layout=inflater.inflate(R.layout.modeitems, null);
		Button close=(Button) layout.findViewById(R.id.close);
		Button time=(Button) layout.findViewById(R.id.time);
		TextView modeName=(TextView) layout.findViewById(R.id.textnew);
		RelativeLayout itemlayout=(RelativeLayout) layout.findViewById(R.id.textnewbase);
		// The Editable itself is the row's tag, the same object on each view, so the handlers' ==
		// match finds the row and getTag()+"" yields its text.
		close.setTag(name);
		modeName.setText(name);
		itemlayout.setTag(name);
		layout.setTag(name);
		time.setTag(name);
		modeContainer.addView(layout, layoutParams);
		modeViews.add(layout);
		
		// modeNames is reloaded from storage rather than appended to, so it follows the stored
		// order; it lines up with modeViews as long as both grew in the same order.
		String[] storedNames=preferences.getString("modeNames", "").split("!");
		modeNames.clear();
		for(int i=0;i<storedNames.length;i++)
		{
		modeNames.add(storedNames[i]);
		}
		
		time.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onModeTimeClick(view);
			}
		});
		close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				
				AlertDialog.Builder build=new AlertDialog.Builder(NewModeScreen.this);
				build.setTitle("Delete Mode");
				build.setMessage("Are You Sure You Want to delete this mode????");
				build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface di, int arg1) {
						// Same removal and list rebuild as the rows built in onCreate.
						for(int k=0;k<modeViews.size();k++)
						{	
							Log.i("tick", "viewarray"+modeViews.get(k).getTag()+"view"+view.getTag());
							if(view.getTag()==modeViews.get(k).getTag())
							{
								Log.i("tick",  "onequal");
								modeViews.get(k).setVisibility(View.GONE);
								modeViews.get(k).setTag("");
								view.setTag("");
								modeViews.remove(modeViews.get(k));
								
								modeNames.remove(modeNames.get(k));
								editor.putString("modeNames","");
								editor.commit();
								for(int l=0;l<modeNames.size();l++)
								{
									editor.putString("modeNames", preferences.getString("modeNames", "")+modeNames.get(l)+"!");
									editor.commit();
								}
								
							}
						}
					}
				});
				build.setNegativeButton("No", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface di, int arg1) {
						di.dismiss();
						
					}
				});
				build.show();
			}
		});
		itemlayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				
			    // Same edit flow as rows built in onCreate: load the stored levels, drop the old
			    // row on save only when refusesName accepts the new name, then call saveMode.
			    editDialog=new Dialog(NewModeScreen.this);
				editDialog.setCancelable(true);
				editDialog.setCanceledOnTouchOutside(true);
				editDialog.setContentView(R.layout.newmode);
				editDialog.setTitle(view.getTag()+"");
				 Button savebt=(Button) editDialog.findViewById(R.id.save);
				 Button cancelbt=(Button) editDialog.findViewById(R.id.cancel);
				 SeekBar music=(SeekBar) editDialog.findViewById(R.id.music);
				 SeekBar phone=(SeekBar) editDialog.findViewById(R.id.phone);
				 SeekBar alarm=(SeekBar) editDialog.findViewById(R.id.alarm);
				 final EditText modeName=(EditText) editDialog.findViewById(R.id.modeedit);
				 SeekBar notification=(SeekBar) editDialog.findViewById(R.id.notification);
				 
				 modeName.setText(view.getTag()+"");
				 music.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				 phone.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
				 alarm.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
				 notification.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));

				
				 Log.i("val in sp ", preferences.getString(view.getTag()+"", ""));
				String[] levels=preferences.getString(view.getTag()+"", "").split(":");
				for(int i=0;i<levels.length;i++)
				{
					Log.i("val", ""+levels[i]);
				}
			 // Same parse as in onCreate; the stored levels string must have four numeric parts.
			 music.setProgress(Integer.parseInt(levels[0]));
			 phone.setProgress(Integer.parseInt(levels[1]));
			 alarm.setProgress(Integer.parseInt(levels[2]));
			 notification.setProgress(Integer.parseInt(levels[3]));
				 
				 editDialog.show();
				 
				 cancelbt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						editDialog.dismiss();
						
					}
				});
				 savebt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(!refusesName(modeName.getText()+"", view.getTag()+""))
						for(int k=0;k<modeViews.size();k++)
						{	
							Log.i("tick", "viewarray"+modeViews.get(k).getTag()+"view"+view.getTag());
							if(view.getTag()==modeViews.get(k).getTag())
							{
								Log.i("tick",  "onequal");
								modeViews.get(k).setVisibility(View.GONE);
								modeViews.get(k).setTag("");
								view.setTag("");
								modeViews.remove(modeViews.get(k));
								
								modeNames.remove(modeNames.get(k));
								editor.putString("modeNames","");
								editor.commit();
								for(int l=0;l<modeNames.size();l++)
								{
									editor.putString("modeNames", preferences.getString("modeNames", "")+modeNames.get(l)+"!");
									editor.commit();
								}
								
							}
						}
						saveMode(modeName.getText(),music,phone,alarm,notification);
						editDialog.dismiss();
					}
				});
			}
		});

	  }
	}

	/**
	 * True when saveMode would refuse name for the mode now called ownName: it is empty, holds "!"
	 * or is another mode's name.
	 */
	final boolean refusesName(String name, String ownName) {
		// Example: renaming Work to Work passes even though modeNames holds it; renaming Work to
		// Night fails when Night belongs to another mode.
		return name.equals("") || name.contains("!") || (!name.equals(ownName) && modeNames.contains(name));
	}

	@Override
	public void onBackPressed() 
	{
		// interstitialAd is inherited from AdScreen. When it is loaded it is shown and the
		// activity finishes at once; otherwise the MobileCore exit interstitial is shown and
		// finish waits for its confirmation callback.
		if(interstitialAd!=null && interstitialAd.isLoaded())
		{
			interstitialAd.show();
			finish();
		}
		else MobileCore.showInterstitial(this, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT, new CallbackResponse() {
			
			@Override
			public void onConfirmation(TYPE arg0) {
				finish();
			}

			
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Handles a picked time for the mode in selectedTag, which onModeTimeClick sets before the
	 * picker appears.
	 */
	private OnTimeSetListener timeSetListener= new OnTimeSetListener() {
		
		
		@Override
		public void onTimeSet(final TimePicker timePicker, int h, int m) 
		{
			
			timePicker.setTag(selectedTag);
			
			// The pick is stored under the mode name plus "h" and "m", the keys onModeTimeClick
			// reads to seed the next picker.
			editor.putInt(selectedTag+"h",h);
			editor.putInt(selectedTag+"m",m);
			editor.commit();
			
			// The clock is read again so the base below is the start of today at the moment of the
			// pick.
			calendar=Calendar.getInstance();
			hour=Integer.parseInt(hourFormat.format(calendar.getTime()));
			minute=Integer.parseInt(minuteFormat.format(calendar.getTime()));
			second=Integer.parseInt(secondFormat.format(calendar.getTime()));
			
			// start of today plus the picked hour and minute
			long currentMillis=System.currentTimeMillis();
			// Example: at 14:30:15 a pick of 16:45 subtracts 52,215,000 ms and adds 60,300,000 ms,
			// so time lands 8,085,000 ms after now. The int products stay below 86,400,000, well
			// inside int range.
			long time=currentMillis- (hour*60*60*1000+minute*60*1000+second*1000);
			time+=(h*60*60*1000+m*60*1000);
			
			// ModeService gets the mode name under "viewTag" and the target time under the name
			// plus "time".
			Intent service=new Intent(NewModeScreen.this,ModeService.class);
			service.putExtra("viewTag", selectedTag+"");
			service.putExtra(selectedTag+"time", time);
			
			startService(service);
				
		}
	};
	
	protected final void onModeTimeClick(View view) {
		// The tapped time button's tag is its mode name; its stored hour and minute seed the
		// picker, 0:00 when none are stored.
		selectedTag=view.getTag();
		Log.i("onclick", selectedTag+"h  "+preferences.getInt(selectedTag+"h",0)+selectedTag+"m  "+preferences.getInt(selectedTag+"m",0));
		pickedHour=preferences.getInt(selectedTag+"h",0);
		pickedMinute=preferences.getInt(selectedTag+"m",0);
		
		// showDialog creates a managed dialog only the first time an id is used and reuses it
		// after, so the id grows on each tap to make onCreateDialog build a picker with this
		// mode's time.
		dialogId++;
		showDialog(dialogId);
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		TimePickerDialog dialog=null;
		// Only the latest id builds a 24-hour picker seeded from pickedHour and pickedMinute; any
		// other id returns null.
		if(id==dialogId)
		{
			
			Log.i("oncreate", selectedTag+"h  "+preferences.getInt(selectedTag+"h",0)+selectedTag+"m  "+preferences.getInt(selectedTag+"m",0));
			dialog=new TimePickerDialog(NewModeScreen.this, timeSetListener, pickedHour, pickedMinute, true);
		}
		return dialog;
	}
}
