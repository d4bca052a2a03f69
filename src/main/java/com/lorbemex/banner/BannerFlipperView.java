/*
 * Auto-rotates the child views of a ViewFlipper with flip animations, usable from code or from
 * layout XML through the attribute constructor. Both constructors call init, so the timer starts
 * as soon as the view is built, before it is attached or given children.
 */
package com.lorbemex.banner;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.test.activity.R;

public class BannerFlipperView extends ViewFlipper {

    Animation animFlipInForeward;
    Animation animFlipOutForeward;
    Animation animFlipInBackward;
    Animation animFlipOutBackward;

    public BannerFlipperView(Context context)
    {
        super(context);
        init(context);


    }

    public BannerFlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context)
    {
        animFlipInForeward = AnimationUtils.loadAnimation(context, R.anim.flipin);
        animFlipOutForeward = AnimationUtils.loadAnimation(context, R.anim.flipout);
        animFlipInBackward = AnimationUtils.loadAnimation(context, R.anim.flipin_reverse);
        animFlipOutBackward = AnimationUtils.loadAnimation(context,R.anim.flipout_reverse);

        // Ticks every 2000 ms for 1,200,000 ms, so the flipper advances roughly 600 times over 20
        // minutes and then stops, because onFinish does nothing.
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
        // showNext wraps from the last child back to the first, so the rotation loops over all
        // children.
        this.showNext();
    }
}
