/*
 * Two rating prompts for the host app, both recording their outcome in the private "rate"
 * preferences file. getExperienceRating shows a custom five-star popup whose commit button saves
 * the chosen stars under "rating". showRateOption shows a three-button alert that can open the
 * store page, marks the app as rated under the boolean "rate" key, and reports the choice to a
 * RateListener as one of the ACTION constants. incrementCounter and getCounter keep a separate
 * "resultcount" counter in the same file.
 */
package com.lorbemex.rate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.test.activity.R;

public class RateApp {
	
	/**
	 * Codes passed to RateListener.onRateClickListener: 0 cancel, 1 need work, 2 rate.
	 */
	public static final int ACTION_CANCEL = 0;
	public static final int ACTION_NEEDWORK = ACTION_CANCEL+1;
	public static final int ACTION_RATE = ACTION_NEEDWORK+1;
	
	/**
	 * Stars picked in the open popup, 0 to 5; it is static, so every popup shares it and the
	 * commit button reads it.
	 */
	public static int rateStarValue = 0;
	/**
	 * Holds only the most recently built popup; the commit button dismisses whatever this refers
	 * to when it is tapped.
	 */
	private static Dialog rateDialog;
	
	public static void getExperienceRating(final Context context,String title) {
		// Each popup opens with no star picked.
		rateStarValue = 0;
		rateDialog = new Dialog(context);
		rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The layout must contain popup_message, submit_response and rate1 to rate5, or the calls
		// on the views looked up below throw.
		rateDialog.setContentView(R.layout.rate_popup);
		// Touching outside does not close it, so the popup normally ends through the commit
		// button, though back may still cancel it.
		rateDialog.setCanceledOnTouchOutside(false);

		TextView messageLabel = (TextView) rateDialog.findViewById(R.id.popup_message);
		messageLabel.setText(title);

		Button commitBtn = (Button) rateDialog.findViewById(R.id.submit_response);
		final ImageButton rate1 = (ImageButton) rateDialog.findViewById(R.id.rate1);
		final ImageButton rate2 = (ImageButton) rateDialog.findViewById(R.id.rate2);
		final ImageButton rate3 = (ImageButton) rateDialog.findViewById(R.id.rate3);
		final ImageButton rate4 = (ImageButton) rateDialog.findViewById(R.id.rate4);
		final ImageButton rate5 = (ImageButton) rateDialog.findViewById(R.id.rate5);

		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Committing with no star picked records 1, so a saved rating is always 1 to 5 and
				// getRating's 0 means nothing was committed.
				if(rateStarValue==0) {
					rateStarValue = 1;
				}
				setRating(context, rateStarValue);
				rateDialog.dismiss();
				}
			});

		rate1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each star button sets the value to its own number and lights the stars up to it,
				// clearing the rest; tapping 4 then 2 leaves 2, with stars 3 and 4 cleared.
				rateStarValue = 1;
				rate1.setImageResource(R.drawable.star_clickstate);
				rate2.setImageResource(R.drawable.stardifault);

				rate3.setImageResource(R.drawable.stardifault);
				rate4.setImageResource(R.drawable.stardifault);
				rate5.setImageResource(R.drawable.stardifault);
			}
		});

		rate2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateStarValue = 2;
				rate1.setImageResource(R.drawable.star_clickstate);
				rate2.setImageResource(R.drawable.star_clickstate);

				rate3.setImageResource(R.drawable.stardifault);
				rate4.setImageResource(R.drawable.stardifault);
				rate5.setImageResource(R.drawable.stardifault);
			}
		});

		rate3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateStarValue = 3;
				rate1.setImageResource(R.drawable.star_clickstate);
				rate2.setImageResource(R.drawable.star_clickstate);

				rate3.setImageResource(R.drawable.star_clickstate);
				rate4.setImageResource(R.drawable.stardifault);
				rate5.setImageResource(R.drawable.stardifault);
			}
		});
		rate4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateStarValue = 4;
				rate1.setImageResource(R.drawable.star_clickstate);
				rate2.setImageResource(R.drawable.star_clickstate);

				rate3.setImageResource(R.drawable.star_clickstate);
				rate4.setImageResource(R.drawable.star_clickstate);
				rate5.setImageResource(R.drawable.stardifault);
			}
		});
		rate5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rateStarValue = 5;
				rate1.setImageResource(R.drawable.star_clickstate);
				rate2.setImageResource(R.drawable.star_clickstate);
				rate3.setImageResource(R.drawable.star_clickstate);
				rate4.setImageResource(R.drawable.star_clickstate);
				rate5.setImageResource(R.drawable.star_clickstate);
			}
		});
		rateDialog.show();
	}
	
	public static void setRating(Context context,int ratings) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"rate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// commit writes synchronously, so getRating sees the value as soon as this returns.
		editor.putInt("rating", ratings);
		editor.commit();
    }
	
	
	public static int getRating(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"rate", Context.MODE_PRIVATE); 
		int rating = sharedPreferences.getInt("rating", 0);
		return rating;
	}
	/**
	 * Show the rate dialog.
	 */
	public static void showRateOption(final Activity activity,boolean finish,Drawable icon,final RateListener listener) {
		// Copied into a final local so the anonymous listeners can read it.
		final boolean finishActivity = finish;
		Log.d("check", "ShowRateOption");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(icon);
		builder.setTitle("Rate This App");
		builder.setMessage("If you like the application please rate us 5 Star in the market")
		.setCancelable(false)
		.setNegativeButton("Rate 5 Star",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Opens the store page for this package and closes the dialog. It then finishes
				// the activity if asked, marks the app rated and only then tells the listener.
				Uri uri = Uri.parse(String.format("market://details?id=%s",
						activity.getPackageName()));
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
				activity.startActivity(intent);
				dialog.cancel();
				if (finishActivity) {
					activity.finish();
				}
				rated(activity, true);
				if(listener != null)
					listener.onRateClickListener(ACTION_RATE);
			}
		});

		// Need Work also counts as rated, so isRated becomes true without any store visit.
		builder.setNeutralButton("Need Work", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Toast.makeText(activity, "Thanks for your Feedback",
						Toast.LENGTH_SHORT).show();
				if (finishActivity) {
					activity.finish();
				}
				rated(activity, true);
				if(listener != null){
					listener.onRateClickListener(ACTION_NEEDWORK);
				}
			}
		});

		// Cancel does not call rated, so isRated keeps its previous value; here the listener is
		// told before the activity is finished, the reverse of the other two buttons.
		builder.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if(listener != null){
					listener.onRateClickListener(ACTION_CANCEL);
					
				}
				if (finishActivity) {
					activity.finish();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public static void incrementCounter(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("rate", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// A missing key reads as 0, so the first call stores 1.
		int resultCount = sharedPreferences.getInt("resultcount",0);
		editor.putInt("resultcount", resultCount+1);
		editor.commit();
		Log.d("rateapp", "resultCount = "+ sharedPreferences.getInt("resultcount",0));
	}
	
	public static int getCounter(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences("rate", Context.MODE_PRIVATE); 
		Log.d("rateapp", "resultCount = "+ sharedPreferences.getInt("resultcount",0));
		return sharedPreferences.getInt("resultcount",0);
	}
	
	public static boolean isRated(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"rate", Context.MODE_PRIVATE);
		// The flag key is also named rate, inside the file of the same name; it stays false until
		// rated stores true.
		return sharedPreferences.getBoolean("rate", false);
	}

	public static void rated(Context context, boolean val) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"rate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("rate", val);
		editor.commit();
	}
	
	/**
	 * Uses the same store link as the rate button, but sets no flag and tells no listener.
	 */
	public static void redirectToMarket(Context context){
		Uri uri = Uri.parse(String.format("market://details?id=%s",
				context.getPackageName()));
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
		context.startActivity(intent);
	}
	
	
	

}
