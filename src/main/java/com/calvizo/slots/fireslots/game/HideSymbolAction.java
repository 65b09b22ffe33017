/*
 * Callback that hides child 1 of the cell it was given, the overlay image; stopSectionReels passes
 * it to the flip animation when a section stops.
 */
package com.calvizo.slots.fireslots.game;

import android.view.View;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HideSymbolAction extends Lambda implements Function0 {
   private final FrameLayout layout;

   public final void hideSymbol() {
      View child = this.layout.getChildAt(1);
      child.setVisibility(View.INVISIBLE);
   }

   @Override
   public Object invoke() {
      this.hideSymbol();
      return Unit.INSTANCE;
   }

   HideSymbolAction(FrameLayout layout) {
      super(0);
      this.layout = layout;
   }
}
