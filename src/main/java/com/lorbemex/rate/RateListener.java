/*
 * A single-method callback, so implementers get the picked option as an int and branch on its
 * value.
 */
package com.lorbemex.rate;

/**
 * Told which option of the rate dialog was picked: RateApp.ACTION_CANCEL, ACTION_NEEDWORK or
 * ACTION_RATE.
 */
public interface RateListener {
	void onRateClickListener(int action);
}
