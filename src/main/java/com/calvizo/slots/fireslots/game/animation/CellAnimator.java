package com.calvizo.slots.fireslots.game.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;

import java.util.List;

/**
 * Animations of the reel cells. Every animated view ends where it started, since the game reads
 * the cells' y to find the middle row.
 */
public final class CellAnimator {
   /** Duration of each half of a flip, in ms. */
   private static final long FLIP_HALF_DURATION = 150L;
   private static final long BOUNCE_DURATION = 300L;
   private static final long WIN_PULSE_DURATION = 800L;
   private static final float WIN_PULSE_SCALE = 1.2F;

   /** Turns the view edge-on, runs onHalf, turns it back and runs onEnd. */
   public final void flip(final View view, final Function0 onHalf, final Function0 onEnd) {
      view.animate().rotationY(90.0F).setDuration(FLIP_HALF_DURATION).withEndAction(new Runnable() {
         @Override
         public void run() {
            onHalf.invoke();
            view.setRotationY(-90.0F);
            view.animate().rotationY(0.0F).setDuration(FLIP_HALF_DURATION).withEndAction(new Runnable() {
               @Override
               public void run() {
                  onEnd.invoke();
               }
            });
         }
      });
   }

   /** Bounces the cells of a stopped section down by distance px and back, then runs onEnd. */
   public final void animateSection(int distance, final List<FrameLayout> cells, final Function0 onEnd) {
      final float[] startY = new float[cells.size()];
      for (int i = 0; i < startY.length; ++i) {
         startY[i] = cells.get(i).getY();
      }
      ValueAnimator bounce = ValueAnimator.ofFloat(0.0F, (float)distance, 0.0F);
      bounce.setDuration(BOUNCE_DURATION);
      bounce.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float offset = (Float)animation.getAnimatedValue();
            for (int i = 0; i < startY.length; ++i) {
               cells.get(i).setY(startY[i] + offset);
            }
         }
      });
      bounce.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            for (int i = 0; i < startY.length; ++i) {
               cells.get(i).setY(startY[i]);
            }
            onEnd.invoke();
         }
      });
      bounce.start();
   }

   /** Pulses the matched cells of a win, then runs onEnd. */
   public final void animateCells(final List<View> views, final Function0 onEnd) {
      ValueAnimator pulse = ValueAnimator.ofFloat(1.0F, WIN_PULSE_SCALE, 1.0F, WIN_PULSE_SCALE, 1.0F);
      pulse.setDuration(WIN_PULSE_DURATION);
      pulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            float scale = (Float)animation.getAnimatedValue();
            for (View view : views) {
               view.setScaleX(scale);
               view.setScaleY(scale);
            }
         }
      });
      pulse.addListener(new AnimatorListenerAdapter() {
         @Override
         public void onAnimationEnd(Animator animation) {
            onEnd.invoke();
         }
      });
      pulse.start();
   }
}
