package com.calvizo.slots.fireslots.game;

import android.view.View;
import android.widget.FrameLayout;

import b.c.b.g;
import b.c.b.h;
import b.i;

/**
 * A flip callback that makes a cell's child 0 visible again when its section stops.
 */
final class ShowBackAction extends h implements b.c.a.a_2 {
   private final FrameLayout layout;

   public final void showBack() {
      View child = this.layout.getChildAt(0);
      g.a(child, "it.getChildAt(0)");
      child.setVisibility(0);
   }

   @Override
   public Object a() {
      this.showBack();
      return i.a;
   }

   ShowBackAction(FrameLayout layout) {
      super(0);
      this.layout = layout;
   }
}
