package com.calvizo.slots.fireslots.game;

import b.c.b.h;
import b.i;

/**
 * A shared callback that does nothing. recycleCell$default substitutes it so a() can be called
 * without a null check.
 */
final class NoOpAction extends h implements b.c.a.a_2 {
   public static final NoOpAction INSTANCE;

   public final void doNothing() {
   }

   @Override
   public Object a() {
      this.doNothing();
      return i.a;
   }

   NoOpAction() {
      super(0);
   }

   static {
      NoOpAction action = new NoOpAction();
      INSTANCE = action;
   }
}
