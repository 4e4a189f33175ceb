/*
 * Static helpers that animate a single View. The three scale methods set the start scale at once
 * and return an AnimatorSet that the caller must start. show and hide run a circular reveal
 * themselves from the view's center, and do nothing below Lollipop. Both reveal methods read the
 * view's current width and height, so the view must already be laid out.
 */
package com.zalteno.cafe.ba.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

public class AnimationUtil {

    /**
     * Snaps the view to scale 0, then grows both axes to 1 over 500 ms with an overshoot that
     * briefly passes full size; alpha is not animated.
     */
    public static AnimatorSet scaleCrossFadeView(View view) {
        long duration = 500L;

        view.setScaleX(0);
        view.setScaleY(0);

        PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f);
        PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f);

        ObjectAnimator scaleFade = ObjectAnimator.ofPropertyValuesHolder(view, scaleXPropertyValuesHolder, scaleYPropertyValuesHolder);
        scaleFade.setDuration(duration);
        scaleFade.setInterpolator(new OvershootInterpolator());
        // Repeat mode takes effect only with a repeat count above zero, and none is set, so the
        // animation plays once.
        scaleFade.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleFade);
        return animatorSet;
    }

    /**
     * Same animation as scaleCrossFadeView: scale from 0 to 1 over 500 ms with overshoot.
     */
    public static AnimatorSet scaleUpViews(View view) {
        long duration = 500L;

        view.setScaleX(0);
        view.setScaleY(0);

        PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f);
        PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f);

        ObjectAnimator scaleFade = ObjectAnimator.ofPropertyValuesHolder(view, scaleXPropertyValuesHolder, scaleYPropertyValuesHolder);
        scaleFade.setDuration(duration);
        scaleFade.setInterpolator(new OvershootInterpolator());
        scaleFade.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleFade);
        return animatorSet;
    }

    /**
     * Snaps the view to full size and shrinks it to 0 over 500 ms; the overshoot carries the scale
     * slightly past 0 before it settles.
     */
    public static AnimatorSet scaleDownViews(View view) {
        long duration = 500L;

        view.setScaleX(1);
        view.setScaleY(1);

        PropertyValuesHolder scaleXPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.0f);
        PropertyValuesHolder scaleYPropertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.0f);

        ObjectAnimator scaleFade = ObjectAnimator.ofPropertyValuesHolder(view, scaleXPropertyValuesHolder, scaleYPropertyValuesHolder);
        scaleFade.setDuration(duration);
        scaleFade.setInterpolator(new OvershootInterpolator());
        scaleFade.setRepeatMode(ObjectAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleFade);
        return animatorSet;
    }

    /**
     * Reveals the view in a circle growing from radius 0 at its center. The final radius is the
     * larger side, e.g. 200x100 gives center (100,50) and radius 200, which covers the corners
     * about 112 away. A view with zero size gives radius 0.
     */
    public static void show(final View myView) {

// get the center for the clipping circle
        int cx = myView.getWidth() / 2;
        int cy = myView.getHeight() / 2;

// get the final radius for the clipping circle
        int finalRadius = Math.max(myView.getWidth(), myView.getHeight());

// create the animator for this view (the start radius is zero)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);

            // A factor of 2 makes the growth slow down sharply toward the end.
            anim.setInterpolator(new DecelerateInterpolator(2f));
            anim.setDuration(500);


            // make the view visible and start the animation
            myView.setVisibility(View.VISIBLE);
            anim.start();
        }

    }

    /**
     * Shrinks the visible circle from the larger side down to 0 over 1000 ms, twice the length of
     * show.
     */
    public static void hide(final View myView) {


        // get the center for the clipping circle
        int cx = myView.getWidth() / 2;
        int cy = myView.getHeight() / 2;

        int initialRadius = Math.max(myView.getWidth(), myView.getHeight());
        Animator anim = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // create the animation (the final radius is zero)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, initialRadius, 0);

            anim.setDuration(1000);

            // make the view invisible when the animation is done
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            });
        }

        // start the animation
        if (anim != null) {
            anim.start();
        }
    }
}
