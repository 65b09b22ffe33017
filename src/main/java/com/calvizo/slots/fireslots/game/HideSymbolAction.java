package com.calvizo.slots.fireslots.game;

import android.view.View;
import android.widget.FrameLayout;

import b.c.b.g;
import b.c.b.h;
import b.i;

/**
 * A flip callback that hides a cell's child 1, the overlay, when its section stops.
 */
final class HideSymbolAction extends h implements b.c.a.a_2 {
   private final FrameLayout layout;

   public final void hideSymbol() {
      View child = this.layout.getChildAt(1);
      g.a(child, "it.getChildAt(1)");
      child.setVisibility(4);
   }

   @Override
   public Object a() {
      this.hideSymbol();
      return i.a;
   }

   HideSymbolAction(FrameLayout layout) {
      super(0);
      this.layout = layout;
   }
}
