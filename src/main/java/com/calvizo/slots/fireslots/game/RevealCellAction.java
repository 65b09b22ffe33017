/*
 * Callback that hides child 0 of its cell and shows child 1, swapping the base image for the
 * overlay; startSpin passes one per cell to the flip run 200 ms after a spin begins.
 */
package com.calvizo.slots.fireslots.game;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RevealCellAction extends Lambda implements Function0 {
   private final FrameLayout layout;

   public final void reveal() {
      View child = this.layout.getChildAt(0);
      child.setVisibility(View.INVISIBLE);
      child = this.layout.getChildAt(1);
      child.setVisibility(View.VISIBLE);
   }

   @Override
   public Object invoke() {
      this.reveal();
      return Unit.INSTANCE;
   }

   RevealCellAction(FrameLayout layout) {
      super(0);
      this.layout = layout;
   }
}
