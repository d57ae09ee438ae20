/*
 * Lets a dialog's view be dragged vertically while it stays pinned to its starting x. ACTION_DOWN
 * records the resting position once and the finger offset on each touch. ACTION_MOVE follows the
 * finger. ACTION_UP either slides the view down by its own height and dismisses the dialog, or
 * snaps it back.
 */
package com.mivenor.hill.dialog.swipe;

import android.animation.Animator;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lets a dialog's view be dragged vertically. On release the dialog is dismissed,
 * unless the view was dragged up by more than 10 pixels, in which case it snaps back.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {


    /**
     * startX and startY hold the view's resting position. dragOffsetY keeps the distance between
     * the view's top and the finger, so the view does not jump under the finger.
     */
    float startX,startY,dragOffsetY;

    boolean positionSaved= false;


    private Dialog dialog;

    public SwipeDismissTouchListener(Dialog dialog) {
        this.dialog =dialog;
    }


    @Override
    public boolean onTouch(final View backgrond, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                // The position is saved only on the first touch, so a later drag that starts while
                // the view is displaced still returns to the original spot.
                if(!positionSaved){
                    startX= backgrond.getX();
                    startY = backgrond.getY();
                    positionSaved = true;
                }
                float y = motionEvent.getRawY();
                // For example, a view at y 100 touched at raw y 300 gives an offset of -200, and a
                // move to 350 then places the view at 150.
                dragOffsetY = backgrond.getY() - y;

            }
            return true;
            case MotionEvent.ACTION_MOVE:
                backgrond.animate()
                        .x(startX)
                        .y(motionEvent.getRawY() + dragOffsetY)
                        .setDuration(0)
                        .start();
                return true;
            case MotionEvent.ACTION_UP:{
                float yEnd = backgrond.getY();
                // A release with the view still exactly at startY, such as a plain tap, does
                // nothing.
                if(yEnd!=startY) {

                    // With startY 100, a release at 95 gives 105 > 100 and dismisses. A release at
                    // 90 gives 100, not greater than 100, and snaps back.
                    if (yEnd + 10 > startY) {
                        float imageHeight = backgrond.getHeight();
                        // The zero-duration move ends at once, and the listener's end callback
                        // dismisses the dialog.
                        backgrond.animate()
                                .x(startX)
                                .y(startY + imageHeight)
                                .setDuration(0)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .start();
                    }else{

                        backgrond.animate()
                                .x(startX)
                                .y(startY)
                                .setDuration(0)
                                .start();

                    }
                }
            }
            return true;

            // Other actions, such as cancel, are not consumed and leave the view where the last
            // move put it.
            default:
                return false;


        }

    }
}
