/*
 * Gives the same flipping rotation as BannerFlipperView, except that nothing starts at
 * construction: the animations are loaded and the timer started only when load is called.
 */
package com.lorbemex.banner;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.test.activity.R;

public class BannerImageAdView extends ViewFlipper {

    Animation animFlipInForeward;
    Animation animFlipOutForeward;
    Animation animFlipInBackward;
    Animation animFlipOutBackward;

    public BannerImageAdView(Context context)
    {
        super(context);
    }

    /**
     * Each call starts another independent timer, so calling it twice advances the view on both
     * timers.
     */
    public void load()
    {
        animFlipInForeward = AnimationUtils.loadAnimation(getContext(), R.anim.flipin);
        animFlipOutForeward = AnimationUtils.loadAnimation(getContext(), R.anim.flipout);
        animFlipInBackward = AnimationUtils.loadAnimation(getContext(), R.anim.flipin_reverse);
        animFlipOutBackward = AnimationUtils.loadAnimation(getContext(),R.anim.flipout_reverse);

        // One advance every 2 seconds for 20 minutes, about 600 ticks, after which rotation stops
        // since onFinish is empty.
        new CountDownTimer(1200000,2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SwipeLeft();
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    private void SwipeRight(){
        this.setInAnimation(animFlipInBackward);
        this.setOutAnimation(animFlipOutBackward);
        this.showPrevious();
    }

    private void SwipeLeft(){
        this.setInAnimation(animFlipInForeward);
        this.setOutAnimation(animFlipOutForeward);
        this.showNext();
    }
}
