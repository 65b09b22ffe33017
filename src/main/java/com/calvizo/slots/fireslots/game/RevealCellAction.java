package com.calvizo.slots.fireslots.game;

import android.view.View;
import android.widget.FrameLayout;

import b.c.b.g;
import b.c.b.h;
import b.i;

/**
 * A flip callback that hides child 0 and shows child 1. It relies on the child order set up in
 * buildGrid.
 */
final class RevealCellAction extends h implements b.c.a.a_2 {
   private final FrameLayout layout;

   public final void reveal() {
      View child = this.layout.getChildAt(0);
      g.a(child, "it.getChildAt(0)");
      child.setVisibility(4);
      child = this.layout.getChildAt(1);
      g.a(child, "it.getChildAt(1)");
      child.setVisibility(0);
   }

   @Override
   public Object a() {
      this.reveal();
      return i.a;
   }

   RevealCellAction(FrameLayout layout) {
      super(0);
      this.layout = layout;
   }
}
