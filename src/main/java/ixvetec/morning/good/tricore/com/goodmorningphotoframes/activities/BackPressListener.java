/*
 * Listens to the back button's animation and calls the activity's onBackPressed when it ends,
 * printing any exception; the start and repeat callbacks do nothing.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.view.animation.Animation;

class BackPressListener implements Animation.AnimationListener {
    final Background_Frame_Activity activity;

    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            this.activity.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BackPressListener(Background_Frame_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
